package app.model

/**
 * One step of a picture's colouring history: the cell it coloured.
 */
interface OrderItem {
    val row: Int
    val column: Int
}
