// Stand-in for the maker's remote-config SDK (not served): no remote source can be reached, so every
// key answers the default its caller gives.
package com.ixtafen.config

import com.ixtafen.remote_config.EwAnalyticsSDK
import com.ixtafen.remote_config.value.ConfigValue
import com.ixtafen.remote_config.value.ValueSpec

object EwConfigSDK {
    private val descriptions = HashMap<String, String>()
    private val listeners = ArrayList<ConfigChangeListener>()

    /** Names a key the debug console would list. */
    @JvmStatic
    fun declareKey(key: String, description: String) {
        descriptions[key] = description
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean = defaultValue

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int = defaultValue

    @JvmStatic
    fun getFloat(key: String, defaultValue: Float): Float = defaultValue

    /** A key no source gave a value: a static value with nothing in it. */
    @JvmStatic
    fun getConfigValue(key: String): ConfigValue = ValueSpec(EwAnalyticsSDK.ValueSource.STATIC, null)

    /** Told of remote values as they load; none load here. */
    @JvmStatic
    fun addListener(listener: ConfigChangeListener) {
        listeners.add(listener)
    }
}
