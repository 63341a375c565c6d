// Stand-in for the maker's util SDK (not served): tells a second tap within half a second.
package com.ixtafen.util

import android.os.SystemClock

object Util {
    private var lastClick = -500L

    /** True when the previous call was less than 500 ms ago. */
    @JvmStatic
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClick < 500
        lastClick = now
        return fast
    }
}
