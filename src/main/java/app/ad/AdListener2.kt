package app.ad

import com.ixtafen.ad.base.AdType

/**
 * Told when an ad of adType has loaded or was used, so a screen can show or hide its ad button.
 */
interface AdListener2 {
    fun onAdReady(adType: AdType)
}
