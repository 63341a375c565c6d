package piece

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

/**
 * Makes the tile of one colour from a texture: the texture's light and shade over the colour.
 * Mode 1 multiplies the texture by the colour; mode 2, for textures with their own colour,
 * overlays it.
 */
object PieceBitmapLoader {
    fun createPieceBitmap(texture: Bitmap, color: Int, mode: Int): Bitmap {
        val tile = Bitmap.createBitmap(texture.width, texture.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        paint.colorFilter = PorterDuffColorFilter(color, if (mode == 2) PorterDuff.Mode.OVERLAY else PorterDuff.Mode.MULTIPLY)
        Canvas(tile).drawBitmap(texture, 0f, 0f, paint)
        return tile
    }
}
