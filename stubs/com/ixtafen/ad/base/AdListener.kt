// Stand-in for the maker's ad SDK (not rebuilt): told of each step of an ad.
package com.ixtafen.ad.base

interface AdListener {
    fun onAdLoaded(adUnit: String?, adType: AdType) {}
    fun onAdFilled(adUnit: String?, adType: AdType) {}
    fun onAdShown(adUnit: String?, adType: AdType) {}
    fun onAdClicked(adUnit: String?, adType: AdType) {}
    fun onAdRewarded(adUnit: String?, adType: AdType) {}

    /** A closed ad has finished. */
    fun onAdClosed(adUnit: String?, adType: AdType) = onAdFinished(adUnit, adType)
    fun onAdFinished(adUnit: String?, adType: AdType) {}
    fun onAdRevenue(adType: AdType, adProvider: String, revenue: Double, adCurrency: String, adUnit: String, any: Any?) {}
}
