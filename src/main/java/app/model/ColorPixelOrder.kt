package app.model

/**
 * One cell a custom picture was painted with, packed into the long that ArrayCodec stores: bits
 * 0-31 the colour, bits 32-43 the row, bits 44-55 the column and bits 56-63 the fill flags (1 a
 * fill's start, 2 its last cell, 4 a later cell).
 */
class ColorPixelOrder(value: Long) : OrderItem {
    var value = value
        private set

    /**
     * The colour the cell had before the action painted it. Recording it, as painting does, makes
     * it the colour the action paints next, so applying the action again reverts the cell (undo)
     * and once more paints it again (redo).
     */
    var oldColor = 0
        set(old) {
            field = color
            value = (value and 0xffffffffL.inv()) or (old.toLong() and 0xffffffffL)
        }

    @JvmOverloads
    constructor(row: Short, column: Short, color: Int, flags: Int = 0) :
        this((color.toLong() and 0xffffffffL) or ((row.toLong() and 0xfff) shl 32) or
            ((column.toLong() and 0xfff) shl 44) or ((flags.toLong() and 0xff) shl 56))

    override val row: Int get() = ((value ushr 32) and 0xfff).toInt()
    override val column: Int get() = ((value ushr 44) and 0xfff).toInt()
    val color: Int get() = value.toInt()
    private val flags: Int get() = ((value ushr 56) and 0xff).toInt()
    val isFill: Boolean get() = flags and (START or PART) != 0
    val isFillStart: Boolean get() = flags and START != 0
    val isFillEnd: Boolean get() = flags and END != 0

    /** A plain painted cell, not part of a fill. */
    val isMergeable: Boolean get() = flags == 0

    fun encode(): Long = value

    fun markFillEnd() {
        value = value or (END.toLong() shl 56)
    }

    /** A fill of this one cell: its start is its end too. */
    fun markSingleFill() = markFillEnd()

    /**
     * Moves the cell up by rows and left by columns, as when the canvas is cropped; true when it
     * then lies off the canvas.
     */
    fun translate(rows: Short, columns: Short): Boolean {
        val newRow = row - rows
        val newColumn = column - columns
        if (newRow < 0 || newColumn < 0 || newRow >= CANVAS || newColumn >= CANVAS) return true
        value = (value and (0xfffL shl 32).inv() and (0xfffL shl 44).inv()) or
            (newRow.toLong() shl 32) or (newColumn.toLong() shl 44)
        return false
    }

    companion object {
        const val START = 1
        const val END = 2
        const val PART = 4
        /** The custom canvas is 384 cells a side. */
        const val CANVAS = 384
    }
}
