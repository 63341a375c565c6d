package app.listener

/**
 * Told by the custom editor's canvas of what the activity shows around it.
 */
interface PixelListener {
    fun onColorPicked(color: Int)
    fun onSelectionSizeChanged(size: String)

    /** Many cells changed since the last notice: time to save. */
    fun onFillCountChanged()
    fun onRedoAvailable()
    fun onRedoCleared()
    fun onHistoryChanged()

    /** A tap on the canvas while it is being resized ends the resize. */
    fun onEditTap()
    fun setOverlayAlpha(alpha: Int)
}
