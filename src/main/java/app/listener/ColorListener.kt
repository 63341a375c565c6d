package app.listener

/**
 * Told of the colour a picker shows, and of a tap on its straw, which picks a colour from the
 * picture instead.
 */
interface ColorListener {
    fun onColorChanged(color: Int)
    fun onStrawClick()
}
