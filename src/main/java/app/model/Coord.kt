package app.model

/**
 * A cell of a grid.
 */
class Coord(@JvmField val row: Int, @JvmField val column: Int)
