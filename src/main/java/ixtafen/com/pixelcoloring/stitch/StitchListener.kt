package ixtafen.com.pixelcoloring.stitch

/**
 * What the stitch board (StitchView) tells the screen that shows it. Colours are given by their
 * number; counts are cells still to fill. A screen takes up the events it needs.
 */
interface StitchListener {
    fun onFillStart() {}

    fun onFillColor(color: Int) {}

    fun onCellFilled() {}

    fun onColorCompleted(color: Int) {}

    fun onColorSelected(color: Int) {}

    fun onColorPicked(color: Int) {}

    fun onPieceChanged(color: Int) {}

    fun onRemainChanged(remain: Int) {}

    fun onProgressChanged(remain: Int) {}

    fun onProgress(speed: Int) {}

    fun onScoreChanged(speed: Int) {}

    fun onStateChanged(tool: Int, delay: Int) {}

    fun onHistoryChanged() {}

    fun onGridHiddenChanged(hidden: Boolean) {}

    fun onZoomLimits(atMin: Boolean, atMax: Boolean) {}

    fun onUserTouch() {}

    fun onMoveEnd() {}

    fun onReset() {}

    fun onFinish() {}
}
