/*
 * Draws a horizontal row of filled dots, each as tall as the view, in an active or inactive
 * colour. A task group with more than one item gets one dot per item, lit by that item's own
 * state; otherwise total dots are drawn with the first index + 1 lit. Setting total or taskGroup
 * redraws, but index has no setter, so a new index shows only at the next redraw.
 */
package ixtafen.com.pixelcoloring.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import ixtafen.com.pixelcoloring.R

class TaskIndicator : View {
    constructor(context: Context) : super(context) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

    }

    var index = 0
    var total = 0
        set(value) {
            field = value
            invalidate()
        }

    private var dotSpacing = resources.getDimensionPixelSize(R.dimen.dimen_6dp).toFloat()

    var taskGroup: TaskGroupEnum = TaskGroupEnum.DAILY_AD
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()

    private val activeColor = Color.parseColor("#FF3CA1F1")
    private val inactiveColor = Color.parseColor("#FFD8D8D8")

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (taskGroup.items.size > 1) {
            // The radius is half the view height and centres step by 2r + dotSpacing: height 20
            // with spacing 6 puts centres at 10, 36, 62.
            var x = height / 2f
            val radius = x
            taskGroup.items.forEach {
                // the FAST group's value is stored in milliseconds
                val values: Int = if (taskGroup === TaskGroupEnum.FAST) {
                    (taskGroup.valueNotifier.value as Number).toInt() / 1000
                } else {
                    (taskGroup.valueNotifier.value as Number).toInt()
                }
                // An item is lit once finished or once the group's value reaches its taskCount; a
                // value of 3 lights items needing 1, 2 or 3.
                paint.color = if (it.finished || it.taskCount <= values) activeColor else inactiveColor
                canvas.drawCircle(x, height / 2f, radius, paint)
                x += radius * 2 + dotSpacing
            }

        } else if (total > 0) {
            var x = height / 2f
            val radius = x
            (0 until total).forEach {
                // Dots 0 through index are lit: index 2 with total 5 lights three of five.
                paint.color = if (it <= index) activeColor else inactiveColor
                canvas.drawCircle(x, height / 2f, radius, paint)
                x += radius * 2 + dotSpacing
            }
        }
    }
}
