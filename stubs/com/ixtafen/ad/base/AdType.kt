// Stand-in for the maker's ad SDK (not rebuilt): the kinds of ad.
package com.ixtafen.ad.base

enum class AdType(val value: String) {
    VIDEO("video"),
    INTERSTITIAL("interstitial"),
    SPLASH("splash")
}
