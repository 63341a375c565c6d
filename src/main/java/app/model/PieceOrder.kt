package app.model

/**
 * One coloured cell of a work, packed into the int that ArrayCodec stores: bits 0-9 the colour
 * index, bit 10 member of a fill, bit 11 a fill's later cell (not its start), bit 12 a fill's last
 * cell, bits 13-21 the row, bits 22-29 the column, bit 30 skipped (part of the fill's area but not
 * painted) and bit 31 kept as given.
 */
class PieceOrder(value: Int) : OrderItem {
    var value = value
        private set

    @JvmOverloads
    constructor(row: Int, column: Int, color: Int, flags: Int = 0, marks: Int = 0) :
        this((color and COLOR) or (flags and (FILL or PART or END)) or (row shl 13) or (column shl 22) or (marks and (SKIPPED or HIGH)))

    override val row: Int get() = (value ushr 13) and 0x1ff
    override val column: Int get() = (value ushr 22) and 0xff
    val color: Int get() = value and COLOR
    val isFill: Boolean get() = value and FILL != 0
    val isFillStart: Boolean get() = isFill && value and PART == 0
    val isFillEnd: Boolean get() = value and END != 0
    val isSkipped: Boolean get() = value and SKIPPED != 0

    fun setRow(row: Short) {
        value = (value and (0x1ff shl 13).inv()) or ((row.toInt() and 0x1ff) shl 13)
    }

    fun setColumn(column: Short) {
        value = (value and (0xff shl 22).inv()) or ((column.toInt() and 0xff) shl 22)
    }

    fun markFillEnd() {
        value = value or END
    }

    companion object {
        const val COLOR = 0x3ff
        const val FILL = 1024
        const val PART = 2048
        const val END = 4096
        const val SKIPPED = 0x40000000
        const val HIGH = Int.MIN_VALUE
    }
}
