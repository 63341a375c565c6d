package app.listener

/**
 * Told of a tap on the item at position.
 */
interface OnItemClickListener {
    fun onItemClick(position: Int)
}
