// Stand-in for the maker's shared_preferences SDK (not served): plain SharedPreferences access.
package com.ixtafen.shared_preferences

import android.content.Context
import android.content.SharedPreferences
import com.ixtafen.pool.StatePool

object SharedPreferencesHelper {
    const val NAME = "sp_ixtafen"

    @JvmStatic
    fun prefs(context: Context? = null): SharedPreferences =
        (context ?: StatePool.getContext()!!).getSharedPreferences(NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String, defaultValue: Int): Int = prefs(context).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) = put(prefs(context), key, value)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) = put(prefs(context), key, value)

    /** Writes an Int, Long, Float, Boolean or String under its own type. */
    @JvmStatic
    fun put(prefs: SharedPreferences, key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is Boolean -> editor.putBoolean(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }
}
