// Stand-in for the maker's util SDK (not served): runs work on the main looper.
package com.ixtafen.util

import android.os.Handler
import android.os.Looper

object ThreadHelper {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Posts to the main thread, so a change told during a layout is applied after it. */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        handler.post(runnable)
    }

    @JvmStatic
    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    @JvmStatic
    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }
}
