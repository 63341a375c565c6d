// Stand-in for the maker's util SDK (not served): the installed, last-run and first version codes.
package com.ixtafen.util

import android.content.Context
import com.ixtafen.pool.StatePool
import com.ixtafen.shared_preferences.SharedPreferencesHelper

object AppVersionUtil {
    private const val FIRST = "version_first"
    private const val LAST = "version_last"

    private fun prefs() = SharedPreferencesHelper.prefs()

    private fun packageInfo(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0)

    /**
     * Records the first version on the first run and then calls onFirstRun with its code and name;
     * onUpdate gets the last and the current code when the version changed since the last run.
     */
    @JvmStatic
    fun init(
        context: Context, debug: Boolean, channel: String, force: Boolean,
        onFirstRun: (Int, String) -> Unit, onUpdate: (Int, Int) -> Unit
    ) {
        val info = packageInfo(context)
        @Suppress("DEPRECATION") val code = info.versionCode
        if (!prefs().contains(FIRST)) {
            SharedPreferencesHelper.put(prefs(), FIRST, code)
            onFirstRun(code, info.versionName ?: "")
        } else if (lastVersion() != code) {
            onUpdate(lastVersion(), code)
        }
    }

    /** The version code of the first run. */
    @JvmStatic
    fun installVersionCode(): Int = prefs().getInt(FIRST, currentVersion())

    /** No version has run on this install before. */
    @JvmStatic
    fun isNewInstall(): Boolean = !prefs().contains(LAST)

    /** The version code of the last run; on a new install, the current one (there is nothing to upgrade). */
    @JvmStatic
    fun lastVersion(): Int = prefs().getInt(LAST, currentVersion())

    @JvmStatic
    @Suppress("DEPRECATION")
    fun currentVersion(): Int = StatePool.getContext()!!.let { packageInfo(it).versionCode }

    /** Stores the current version as the last one run. */
    @JvmStatic
    fun updateVersion() = SharedPreferencesHelper.put(prefs(), LAST, currentVersion())
}
