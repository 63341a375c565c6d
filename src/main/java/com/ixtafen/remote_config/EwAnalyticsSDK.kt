/*
 * Forwards config lookups to EwConfigSDK and analytics calls to EwEventSDK. Two private flags,
 * both starting true, decide whether each call goes through or returns the caller's fallback; the
 * generic helpers apply that check in one place.
 */
package com.ixtafen.remote_config

import android.app.Activity
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.remote_config.store.ConfigStore
import com.ixtafen.remote_config.value.ConfigValue
import com.ixtafen.remote_config.value.ValueSpec

object EwAnalyticsSDK {

    var config: ConfigStore? = null
        private set
    private var configEnabled: Boolean = true
    private var analyticsEnabled: Boolean = true

    @JvmStatic
    fun getConfigValue(key: String): ConfigValue {
        // With config disabled, returns a ValueSpec built from STATIC and null rather than
        // querying EwConfigSDK.
        return getConfig<ConfigValue>(ValueSpec(ValueSource.STATIC, null)) { EwConfigSDK.getConfigValue(key) }
    }

    @JvmStatic
    fun getBoolean(key: String, value: Boolean): Boolean {
        // The caller's value serves as both the disabled fallback and EwConfigSDK's default, so
        // getBoolean("k", true) returns true when config is off.
        return getConfig(value) { EwConfigSDK.getBoolean(key, value) }
    }

    @JvmStatic
    fun getInt(key: String, value: Int): Int {
        return getConfig(value) { EwConfigSDK.getInt(key, value) }
    }

    @JvmStatic
    fun trackActivity(activity: Activity) {
        // Gated by the analytics flag, not the config flag.
        if (analyticsEnabled) {
            EwEventSDK.trackActivity(activity)
        }
    }

    @JvmStatic
    fun getString(name: String): String? {
        // Yields null when analytics is disabled.
        return getAnalytics<String?>(null) { EwEventSDK.getParam(name) }
    }

    // Returns the block's result when remote config is enabled, else the given default
    private fun <T> getConfig(default: T, block: () -> T): T =
        if (configEnabled) block() else default

    // Returns the block's result when analytics is enabled, else the given default
    private fun <T> getAnalytics(default: T, block: () -> T): T =
        if (analyticsEnabled) block() else default

    enum class RemoteSource{ FIREBASE, UMENG, YIFAN, CONFIG_JSON_notSupportYet, CUSTOM }
    enum class AnalyticsPlatform{ FIREBASE, UMENG, YIFAN }

    /**
     * STATIC marks the fallback value that getConfigValue returns when config is disabled.
     */
    enum class ValueSource { STATIC, LOCAL, REMOTE }
}
