// Stand-in for the maker's remote-config SDK (not served): one config value and where it came from.
package com.ixtafen.remote_config.value

import com.ixtafen.remote_config.EwAnalyticsSDK

open class ConfigValue(private var source: EwAnalyticsSDK.ValueSource, private var value: Any?) {
    fun get(): Any? = value

    fun set(value: Any?) {
        this.value = value
    }

    fun valueSource(): EwAnalyticsSDK.ValueSource = source

    fun stringValue(): String = value?.toString() ?: ""
}
