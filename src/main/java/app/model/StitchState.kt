package app.model

/**
 * A snapshot of a stitch picture's cells still to fill: in all, and for each colour from 1 up.
 */
class StitchState(private val total: Int, private val counts: IntArray) {
    fun colorTotal(): Int = total

    fun pieceCounts(): IntArray = counts
}
