// Stand-in for the maker's image-loader SDK (not served): the task priorities that thread/ sorts by.
package com.ixtafen.img_loader.thread

/** A higher value runs first; order true runs the oldest of equal priority first. */
enum class Priority(val value: Int, val order: Boolean) {
    RUN_NOW(100, true),
    LOCAL_IMG_TASK(50, false),
    HTTP_TASK(10, true)
}
