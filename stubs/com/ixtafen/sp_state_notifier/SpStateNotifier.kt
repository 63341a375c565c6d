// Stand-in for the maker's sp_state_notifier SDK (not served): a set of bit flags kept in
// SharedPreferences.
package com.ixtafen.sp_state_notifier

import com.ixtafen.shared_preferences.SharedPreferencesHelper

class SpStateNotifier(private val key: String) {
    private var bits: Long
        get() = SharedPreferencesHelper.prefs().getLong(key, 0L)
        set(value) = SharedPreferencesHelper.put(SharedPreferencesHelper.prefs(), key, value)

    fun setState(state: Long) {
        bits = state
    }

    fun addState(flag: Long) {
        bits = bits or flag
    }

    /** Every bit of flag is set. */
    fun hasState(flag: Long): Boolean = bits and flag == flag

    /** Adds the bits of flag that are not set yet. */
    fun update(flag: Long) = addState(flag)

    fun reset() {
        bits = 0L
    }

    /** Runs block until it returns true once for flag; from then on flag is set and block is skipped. */
    fun runOnce(flag: Long, block: () -> Boolean) {
        if (!hasState(flag) && block()) addState(flag)
    }
}
