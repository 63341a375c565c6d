// Stand-in for the maker's sdkX (not rebuilt): no feedback service to open.
package com.ixtafen.sdkx

import android.util.Log

@Suppress("ClassName")
object sdkX {
    @JvmStatic
    fun showFeedback() {
        Log.d("sdkX", "feedback")
    }
}

/** An ad as the maker's SDK reports it, wrapping the network's own data. */
class Ad(val rawInfo: Any?)
