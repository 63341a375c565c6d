/*
 * Base Runnable for loading an image into a view. The view's tag under ImageLoader.tagKey holds
 * the key of the request it currently wants, and the tag is checked before loading and again
 * before showing a bitmap. This way a task whose view has moved on to another key does nothing.
 * Subclasses supply key and load, and loadFromPath decodes a bitmap and posts it to
 * ImageLoader.handler.
 */
package app.imageloader

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import com.ixtafen.img_loader.thread.Priority
import java.util.concurrent.atomic.AtomicInteger
import com.ixtafen.img_loader.ImageLoader

abstract class ImageTask(private val bindView: View) : Runnable {
    private var cancelled = false

    fun setCancelled(cancelled: Boolean) {
        this.cancelled = cancelled
    }

    /**
     * All tasks share one counter starting at 1, so names run ImgRunnable1, ImgRunnable2, and so
     * on.
     */
    open fun getTaskName(): String = "ImgRunnable${counter.getAndIncrement()}"

    open fun getPriority(): Priority = Priority.LOCAL_IMG_TASK

    open fun isPreload(): Boolean = false

    // The view's tag holds the key of the task it is currently bound to.
    open fun isTagCurrent(): Boolean = bindView.getTag(ImageLoader.tagKey) == key

    abstract val key: String
    fun getView(): View = bindView

    abstract fun load()

    /**
     * Returns true only when loadBitmap gave a bitmap, which is then posted for display.
     */
    protected fun loadFromPath(path: String): Boolean = ImageLoader.loadBitmap(path)
            ?.let(::postBitmap) != null

    fun setBitmapIfCurrent(bitmap: Bitmap) {
        if (isTagCurrent()) setImage(bitmap)
    }

    /**
     * Views that are not an ImageView are ignored without error.
     */
    open fun setImage(bitmap: Bitmap) {
        (bindView as? ImageView)?.setImageBitmap(bitmap)
    }

    open fun setImageRes(resId: Int) {
        (bindView as? ImageView)?.setImageResource(resId)
    }

    open fun clearImage() {
        (bindView as? ImageView)?.setImageDrawable(null)
    }

    /**
     * The image is cleared only when the key changes, so rebinding the same key keeps the shown
     * picture.
     */
    fun updateTag() {
        val key = key
        if (bindView.getTag(ImageLoader.tagKey) != key) {
            clearImage()
            bindView.setTag(ImageLoader.tagKey, key)
        }
    }

    protected fun postBitmap(bitmap: Bitmap) {
        ImageLoader.handler.post {
            setBitmapIfCurrent(bitmap)
        }
    }

    protected fun postResource(resId: Int) {
        ImageLoader.handler.post {
            setImageRes(resId)
        }
    }

    final override fun run() {
        if (!cancelled && isTagCurrent()) {
            load()
        }
        // The key is removed from taskMap even when load was skipped, so a cancelled or stale task
        // still frees its entry.
        ImageLoader.taskMap.remove(key)
    }

    companion object {
        val counter = AtomicInteger(1)
    }
}
