package app.ad

import com.ixtafen.ad.base.AdType

/**
 * Told when a rewarded video or an interstitial closes; success is whether the video was watched
 * to its reward.
 */
interface AdCallback {
    fun onAdResult(adType: AdType, success: Boolean)
}
