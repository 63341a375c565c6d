/*
 * Maps preference keys and SharedPreferences names onto states held in StatePool, and reads or
 * writes typed values through them. Every read and write goes through openState, which fetches the
 * state for the built key, attaches a PrefValue when the state has flag 1, syncs it, optionally
 * seeds a value and optionally flushes. Reads flush; writes skip the flush and call update with
 * the new value instead. SharedPreferences instances are cached in StatePool under their own name.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.pool.PoolState
import com.ixtafen.pool.StatePool
import spf.PrefValue

object PrefsStore {

    var defaultSpfName = "sp_ixtafen"
        private set

    private fun buildKey(key: String, spfName: String): String {
        // Keys under the default name stay as they are; others get the name and a dash in front,
        // so "score" under "other" becomes "other-score".
        return if (spfName == defaultSpfName) key else "$spfName-$key"
    }

    private fun openState(
        key: String,
        value: Any?,
        spfName: String,
        flush: Boolean
    ): PoolState {
        val stateKey = buildKey(key, spfName)
        val state = StatePool.getState(stateKey, false)
        if (state.hasFlag(1)) {
            // The PrefValue gets the raw key and the name, not the prefixed state key.
            state.attach(PrefValue(key, spfName, null))
        }
        state.sync()
        // A null value skips setValue, so the state keeps whatever sync left in it.
        if (value != null) {
            state.setValue(value, 100, false)
        }
        if (flush) {
            state.flush()
        }
        return state
    }

    fun putValue(key: String, value: PrefValue, spfName: String = defaultSpfName) {
        StatePool.register(buildKey(key, spfName), value)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false, spfName: String = defaultSpfName): Boolean {
        // The default is passed to getState as the seed value and is also the fallback when
        // getBoolean() yields null.
        return getState(key, defaultValue, spfName).getBoolean() ?: defaultValue
    }

    fun getInt(key: String, defaultValue: Int = 0, spfName: String = defaultSpfName): Int {
        return getState(key, defaultValue, spfName).getInt() ?: defaultValue
    }

    fun getLong(key: String, defaultValue: Long = 0, spfName: String = defaultSpfName): Long {
        return getState(key, defaultValue, spfName).getLong() ?: defaultValue
    }

    fun getSharedPreferences(spfName: String = defaultSpfName): SharedPreferences? {
        val preferences = StatePool.get(spfName) as? SharedPreferences
        if (preferences != null) {
            return preferences
        }
        // With no context this returns null and caches nothing, so a later call tries again.
        val created = StatePool.getContext()?.getSharedPreferences(spfName, Context.MODE_PRIVATE)
        created?.let { StatePool.put(spfName, it) }
        return created
    }

    fun getString(key: String, spfName: String): String? {
        return getState(key, null, spfName).getString()
    }

    fun getState(key: String, value: Any?, spfName: String): PoolState {
        return openState(key, value, spfName, true)
    }

    /**
     * Writes a value under the default SharedPreferences name.
     */
    fun putDefault(key: String, value: Any) {
        // Opens without a seed value or flush, then update stores the value.
        openState(key, null, defaultSpfName, false).update(value)
    }

    fun put(key: String, value: Any, spfName: String) {
        openState(key, null, spfName, false).update(value)
    }
}
