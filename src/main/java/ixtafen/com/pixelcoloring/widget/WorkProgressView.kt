/*
 * Draws a progress bar: a grey rounded track, a green rounded fill proportional to progress, and
 * on top either the percentage in white text or, at exactly 1f, a done icon. The icon bitmap is
 * decoded lazily on the first complete draw and kept in doneIcon for later draws. The progress
 * setter stores the value as given and redraws.
 */
package ixtafen.com.pixelcoloring.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import ixtafen.com.pixelcoloring.R

class WorkProgressView : View {
    private val rect = RectF()

    private val cornerRadius = resources.getDimensionPixelSize(R.dimen.dimen_2dp).toFloat()
    private val backgroundColor = Color.parseColor("#FFCBCBCB")
    private val progressColor = Color.parseColor("#FF55D466")

    private val paint = Paint()
    private val textPaint = Paint()

    private var doneIcon: Bitmap? = null

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        textPaint.color = Color.WHITE
        textPaint.textSize = resources.getDimensionPixelSize(R.dimen.dimen_12sp).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        textPaint.color = Color.WHITE
        textPaint.textSize = resources.getDimensionPixelSize(R.dimen.dimen_12sp).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true

        textPaint.color = Color.WHITE
        textPaint.textSize = resources.getDimensionPixelSize(R.dimen.dimen_12sp).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
    }

    override fun onDraw(canvas: Canvas) {

        rect.set(0F, 0F, width.toFloat(), height.toFloat())
        paint.color = backgroundColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        rect.set(0F, 0F, width * progress, height.toFloat())
        paint.color = progressColor
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // The comparison is exact, so 0.999 still shows text, which truncates to 99%; the icon
        // appears only at 1f itself.
        if (progress == 1f) {

            if (doneIcon == null) {
                // If decoding yields null, this draw stops after the bars and the decode is tried
                // again on the next draw.
                doneIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_work_progress_done) ?: return
            }

            // Centres the icon: a 24 px wide icon in a 100 px wide view is drawn at x = 38.
            canvas.drawBitmap(doneIcon ?: return, (width - (doneIcon?.width?: 0)) / 2f, (height - (doneIcon?.height?: 0)) / 2f, null)
        } else {
            // The percentage is truncated, so 0.456 reads 45%; y is the text baseline, placed at
            // 70% of the height.
            canvas.drawText("${(progress * 100).toInt()}%", width / 2f, height * 0.7f, textPaint)
        }
    }
}
