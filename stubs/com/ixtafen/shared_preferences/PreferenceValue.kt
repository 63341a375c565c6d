// Stand-in for the maker's shared_preferences SDK (not served): one value kept in SharedPreferences.
package com.ixtafen.shared_preferences

/** T is Int, Long, Float, Boolean or String, as the default gives it. */
open class PreferenceValue<T : Any>(val key: String, val defaultValue: T) {

    @Suppress("UNCHECKED_CAST")
    open var value: T
        get() = SharedPreferencesHelper.prefs().all[key] as T? ?: defaultValue
        set(value) = SharedPreferencesHelper.put(SharedPreferencesHelper.prefs(), key, value)
}
