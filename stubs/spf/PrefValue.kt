// Stand-in for the maker's state-pool SDK (not served): a key of a named SharedPreferences file.
package spf

import android.content.Context
import com.ixtafen.pool.StatePool
import com.ixtafen.shared_preferences.SharedPreferencesHelper

class PrefValue(val key: String, val spfName: String, val defaultValue: Any?) {
    private fun prefs() = StatePool.getContext()!!.getSharedPreferences(spfName, Context.MODE_PRIVATE)

    fun read(): Any? = prefs().all[key] ?: defaultValue

    fun write(value: Any) {
        SharedPreferencesHelper.put(prefs(), key, value)
    }
}
