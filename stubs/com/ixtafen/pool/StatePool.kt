// Stand-in for the maker's state-pool SDK (not served): a process-wide map of named states and
// objects, with the application context, behind app/prefs/PrefsStore.kt.
package com.ixtafen.pool

import android.app.Application
import android.content.Context
import spf.PrefValue

object StatePool {
    private var context: Context? = null
    private val states = HashMap<String, PoolState>()

    /** Objects the SDK shares by name, such as "curActivity". */
    @JvmStatic
    val global = HashMap<String, Any?>()

    @JvmStatic
    fun init(application: Application) {
        context = application
    }

    /** The application context; before init, the one the running process has. */
    @JvmStatic
    fun getContext(): Context? = context ?: Class.forName("android.app.ActivityThread")
        .getMethod("currentApplication").invoke(null) as Context?

    @JvmStatic
    fun getState(key: String, reset: Boolean): PoolState = synchronized(states) {
        if (reset) states.remove(key)
        states.getOrPut(key) { PoolState() }
    }

    @JvmStatic
    fun register(key: String, value: PrefValue) {
        getState(key, false).attach(value)
    }

    @JvmStatic
    operator fun get(key: String): Any? = global[key]

    @JvmStatic
    fun put(key: String, value: Any) {
        global[key] = value
    }

    @JvmStatic
    fun getString(key: String, defaultValue: String): String = global[key] as? String ?: defaultValue

    @JvmStatic
    fun getLong(key: String, defaultValue: Long): Long = global[key] as? Long ?: defaultValue
}
