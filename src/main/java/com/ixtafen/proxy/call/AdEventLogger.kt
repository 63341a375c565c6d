/*
 * Turns ad impression and ad revenue figures into named events on the event platform, and calls
 * the matching ProxyLogger hook first in each method.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.ProxyLogger

object AdEventLogger {
    /**
     * Maps the arguments onto the ad_impression parameter keys. The amount is sent unchanged as
     * value, so its unit and currency are set by the caller.
     */
    fun logImpression(context: Context, amount: Double, currency: String, networkName: String, adFormat: String, adUnit: String, platform: String) {
        ProxyLogger.onAdImpression()
        EwEventSDK.getEventPlatform().logEvent(
            context,
            "ad_impression",
            mapOf(
                "ad_platform" to platform,
                "ad_unit_name" to adUnit,
                "ad_format" to adFormat,
                "ad_source" to networkName,
                "value" to amount,
                "currency" to currency
            )
        )
    }

    /**
     * Follows the same pattern for the revenue event with different keys: value is sent as amount
     * and adType as type.
     */
    fun logRevenue(context: Context, value: Double, currency: String, networkName: String, adType: String) {
        ProxyLogger.onAdRevenue()
        EwEventSDK.getEventPlatform().logEvent(
            context,
            "revenue",
            mapOf(
                "type" to adType,
                "currency" to currency,
                "amount" to value,
                "source" to networkName
            )
        )
    }
}
