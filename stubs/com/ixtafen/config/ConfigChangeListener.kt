// Stand-in for the maker's remote-config SDK (not served): told when a remote value loads or changes.
package com.ixtafen.config

import com.ixtafen.remote_config.value.ConfigValue

interface ConfigChangeListener {
    fun onValueChanged(key: String, currentData: ConfigValue, lastData: ConfigValue)
    fun onValueLoaded(key: String, currentData: ConfigValue)
}
