package app.model

import android.graphics.Bitmap
import android.graphics.Color

/**
 * One colour of a stitch picture's palette: its colour number (index), the cells that hold it,
 * how many of them are still to fill, and the tile bitmap drawn for its cells once made. Slot 0
 * of a palette holds the cells of no colour.
 */
class ColorItem(
    val color: Int,
    val index: Int,
    val cells: Array<BooleanArray>,
    var remainCount: Int,
    var isSelected: Boolean
) {
    /** The six shades that follow the base colour in a work's colour rows. */
    val shades = IntArray(6)
    var bitmap: Bitmap? = null
    var tileBitmap: Bitmap? = null
    var zoomBitmap: Bitmap? = null

    /** The grey of the colour's lightness that its cells show until they are filled. */
    val displayColor: Int
        get() {
            val l = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000
            return Color.argb(Color.alpha(color), l, l, l)
        }

    /** A see-through colour: its cells need no filling. */
    val isFilled: Boolean get() = Color.alpha(color) == 0

    val isDone: Boolean get() = remainCount == 0

    fun clearCache() {
        bitmap = null
        tileBitmap = null
        zoomBitmap = null
    }

    fun clearZoomCache() {
        zoomBitmap = null
    }

    constructor(cells: Array<BooleanArray>) : this(0, 0, cells, 0, false)
}
