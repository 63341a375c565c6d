// Stand-in for the maker's image-loader SDK (not served): runs image tasks on thread/TaskExecutor's
// pool, keeps decoded bitmaps in a memory cache and hands results to the main thread.
package com.ixtafen.img_loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.LruCache
import app.imageloader.ImageTask
import ixtafen.com.pixelcoloring.R
import java.util.concurrent.ConcurrentHashMap
import thread.TaskExecutor

object ImageLoader {
    /** The view tag under which a view keeps the key of the task bound to it. */
    @JvmStatic
    val tagKey = R.id.image_tag

    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    /** Tasks queued and not yet run, by key. */
    @JvmStatic
    val taskMap = ConcurrentHashMap<String, ImageTask>()

    private val cache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8 / 1024).toInt()) {
        override fun sizeOf(key: String, value: Bitmap) = value.byteCount / 1024
    }

    /** Binds the task to its view and queues it, unless a task for the same key waits already; force queues it anyway. */
    @JvmStatic
    @JvmOverloads
    fun load(task: ImageTask, force: Boolean = false) {
        task.updateTag()
        if (taskMap.put(task.key, task) != null && !force) return
        TaskExecutor.postNamed(task, task.getTaskName(), task.getPriority())
    }

    @JvmStatic
    fun getCachedBitmap(path: String): Bitmap? = cache.get(path)

    @JvmStatic
    fun putCachedBitmap(path: String, bitmap: Bitmap) {
        cache.put(path, bitmap)
    }

    /** The bitmap of the file at path, from the cache or decoded into it; null when it can't be read. */
    @JvmStatic
    fun loadBitmap(path: String): Bitmap? = cache.get(path) ?: BitmapFactory.decodeFile(path)?.also { cache.put(path, it) }

    /** Drops the cached bitmap of a file that changed. */
    @JvmStatic
    fun invalidate(path: String?) {
        path?.let { cache.remove(it) }
    }
}
