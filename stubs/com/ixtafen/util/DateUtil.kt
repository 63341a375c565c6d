// Stand-in for the maker's util SDK (not served): today's day index, as app/boot/BootClock counts it.
package com.ixtafen.util

import android.content.Context
import app.boot.BootClock

object DateUtil {
    /** Days since the epoch in local time; it turns at local midnight. */
    @JvmStatic
    fun todayIndex(context: Context): Int = BootClock.getDay(context)
}
