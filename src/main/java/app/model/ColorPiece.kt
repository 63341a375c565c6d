package app.model

/**
 * One colour of a picture's palette: the colour, its six shades, its gray, how many cells still
 * wait for it, and where the palette shows it.
 */
class ColorPiece(
    val color: Int,
    val values: IntArray,
    val gray: Int,
    var remain: Int,
    val index: Int,
    val type: Int
) {
    /** The colour followed by its shades, as WorkData stores them. */
    val colors: IntArray get() = intArrayOf(color, *values)
}
