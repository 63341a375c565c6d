/*
 * Draws a pill-shaped progress bar. The canvas is clipped to a rounded rect whose radius is half
 * the height, the grey track is filled unless progress is exactly 1, and the green bar is drawn
 * from the left up to width × progress.
 */
package ixtafen.com.pixelcoloring.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class TaskProgress : View {
    private val paint = Paint()
    private val backgroundColor = Color.parseColor("#FFECECEC")
    private val progressColor = Color.parseColor("#FF4AE15E")
    private val rect = RectF()
    private val path = Path()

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

    var progress: Float = 0f
        set(value) {
            // Only the upper end is capped, so 1.5 becomes 1f.
            field = value.coerceAtMost(1f)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {

        val cornerRadius = height / 2f

        rect.set(0F, 0F, width.toFloat(), height.toFloat())
        path.reset()
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW)
        canvas.clipPath(path)

        if (progress != 1f) {
            paint.color = backgroundColor
            canvas.drawColor(backgroundColor)
        }

        paint.color = progressColor
        // The bar starts one radius left of the view, so its left rounding falls outside the clip
        // and only its right end shows rounded; width 200, height 20 and progress 0.5 give
        // -10..100.
        rect.set(0f - cornerRadius, 0F, width * progress, height.toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

    }
}
