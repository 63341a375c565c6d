/*
 * Fills its bounds with a rounded rectangle in a single colour; setColor and setCornerRadius only
 * store values, which take effect at the next draw.
 */
package ixtafen.com.pixelcoloring.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

class RoundRectDrawable : Drawable() {

    private val paint = Paint()
    private val rect = RectF()
    private var cornerRadius = 0f

    fun setColor(color: Int) {
        paint.color = color
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
    }

    override fun draw(canvas: Canvas) {
        // Only the size of bounds is used, so the shape sits at the canvas origin: bounds
        // (10,10)-(110,60) give the rect 0,0-100,50.
        rect.set(0f, 0f, bounds.width().toFloat(), bounds.height().toFloat())
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
