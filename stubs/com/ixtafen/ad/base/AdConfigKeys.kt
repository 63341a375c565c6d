// Stand-in for the maker's ad SDK (not rebuilt): the remote-config switches and the counters' keys.
package com.ixtafen.ad.base

object AdConfigKeys {
    const val CFG_BANNER_SWITCH = "ad_banner_switch"
    const val CFG_INTERSTITIAL_SWITCH = "ad_interstitial_switch"
    const val CFG_REWARD_SWITCH = "ad_reward_switch"
    const val CFG_SPLASH_SWITCH = "ad_splash_switch"
    const val CFG_NATIVE_SWITCH = "ad_native_switch"
    const val CFG_INTERSTITIAL_INTERVAL = "ad_interstitial_interval"
    const val CFG_SP_GROUP = "ad_show_count"
    const val CFG_BANNER_KEY = "banner"
    const val CFG_INTERSTITIAL_KEY = "interstitial"
    const val CFG_SPLASH_KEY = "splash"
    const val CFG_NATIVE_KEY = "native"
    const val CFG_REWARD_KEY = "reward"
}

enum class ConfigKeys(val key: String) {
    INTERSTITIAL_INTERVAL(AdConfigKeys.CFG_INTERSTITIAL_INTERVAL)
}
