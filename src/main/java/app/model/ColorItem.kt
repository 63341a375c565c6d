package app.model

import android.graphics.Bitmap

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

    constructor(cells: Array<BooleanArray>) : this(0, 0, cells, 0, false)
}
