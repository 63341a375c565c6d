/*
 * Loads an image file into an ImageView, using the path as key. The tag is set to the path at
 * construction, so the task counts as current when it runs, unless the view is rebound first.
 */
package app.imageloader

import android.widget.ImageView
import com.ixtafen.img_loader.thread.Priority
import com.ixtafen.img_loader.ImageLoader

class LocalImageTask(
    private val path: String,
    imgView: ImageView
) : ImageTask(imgView) {

    init {
        imgView.setTag(ImageLoader.tagKey, path);
    }

    override fun getTaskName(): String {
        return "LocalImgRunnable" + counter.getAndIncrement()
    }

    override val key: String get() = path
    override fun getPriority() = Priority.LOCAL_IMG_TASK
    override fun isPreload() = false

    override fun load() {
        loadFromPath(key)
    }
}
