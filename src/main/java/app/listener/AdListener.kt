package app.listener

/**
 * Maps a position in a list that holds ad slots to the position of the data it shows.
 */
interface AdListener {
    fun mapPosition(position: Int): Int
}
