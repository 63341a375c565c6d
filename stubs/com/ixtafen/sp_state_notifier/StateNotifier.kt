// Stand-in for the maker's sp_state_notifier SDK (not served): a value kept in SharedPreferences
// that tells its listeners of each set.
package com.ixtafen.sp_state_notifier

import android.content.Context
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.notifier.ValueNotifier
import com.ixtafen.pool.StatePool
import com.ixtafen.shared_preferences.SharedPreferencesHelper

/** T is Int, Long, Float, Boolean or String, as the default gives it. */
class StateNotifier<T : Any>(
    private val spfName: String,
    private val key: String,
    private val defaultValue: T,
    val description: String? = null,
    listener: OnValueChangeListener<T>? = null
) : ValueNotifier<T>(defaultValue) {

    constructor(key: String, defaultValue: T) : this(SharedPreferencesHelper.NAME, key, defaultValue)

    constructor(context: Context, key: String, defaultValue: T) : this(key, defaultValue)

    init {
        listener?.let { addListener(it) }
    }

    private fun prefs() = StatePool.getContext()!!.getSharedPreferences(spfName, Context.MODE_PRIVATE)

    @Suppress("UNCHECKED_CAST")
    override var value: T
        get() = prefs().all[key] as T? ?: defaultValue
        set(value) {
            SharedPreferencesHelper.put(prefs(), key, value)
            notifyChanged(value)
        }
}
