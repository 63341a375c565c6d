package app.listener

/**
 * Told how a video render goes: started, progress out of 1000, done or cancelled.
 */
interface RenderListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onComplete()
    fun onCancel()
}
