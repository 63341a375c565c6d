// Stand-in for the maker's util SDK (not served): the package name and the launch count.
package com.ixtafen.util

import com.ixtafen.pool.StatePool
import com.ixtafen.shared_preferences.SharedPreferencesHelper

object AppUtil {
    private const val LAUNCHES = "launch_count"

    @JvmStatic
    fun packageName(): String = StatePool.getContext()!!.packageName

    /** How many times the app has started, counting this start. */
    @JvmStatic
    fun getLaunchCount(): Int = SharedPreferencesHelper.prefs().getInt(LAUNCHES, 0)

    /** Counts one more start; the SDK's set-up calls it once a process. */
    @JvmStatic
    fun countLaunch() = SharedPreferencesHelper.put(SharedPreferencesHelper.prefs(), LAUNCHES, getLaunchCount() + 1)
}
