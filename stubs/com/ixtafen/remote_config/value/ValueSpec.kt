// Stand-in for the maker's remote-config SDK (not served): a config value given in code.
package com.ixtafen.remote_config.value

import com.ixtafen.remote_config.EwAnalyticsSDK

class ValueSpec(source: EwAnalyticsSDK.ValueSource, value: Any?) : ConfigValue(source, value)
