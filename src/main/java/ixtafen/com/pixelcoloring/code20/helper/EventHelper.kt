/*
 * Sends named analytics events, each with a small key-value map, through EwEventSDK's event
 * platform, always using App.instance as the context. The two nested enums supply the string
 * values sent as the result parameter.
 */
package ixtafen.com.pixelcoloring.code20.helper

import com.ixtafen.event.EwEventSDK

import ixtafen.com.pixelcoloring.code20.App

object EventHelper {

    @JvmStatic
    fun logAppOpen(useDays: Int? = null, firstToday: Boolean? = null) {
        // Null arguments are left out of the map, so a call with no arguments logs app_open with
        // an empty map.
        val data = hashMapOf<String, Any>().apply {
            if (useDays != null) {
                this["use_days"] = useDays
            }
            if (firstToday != null) {
                this["first_today"] = firstToday
            }
        }
        EwEventSDK.getEventPlatform().logEvent(App.instance, "app_open", data)
    }

    @JvmStatic
    fun logLaunchPurchase(sku: String, result: LaunchPurchase) {
        EwEventSDK.getEventPlatform().logEvent(App.instance, "launch_purchase", mapOf("sku" to sku, "result" to result.value))
    }

    @JvmStatic
    fun logPurchaseDisplay(location: String, result: PurchaseDisplay) {
        EwEventSDK.getEventPlatform().logEvent(App.instance, "purchase_display", mapOf("location" to location, "result" to result.value))
    }


    enum class LaunchPurchase(val value: String) {
        LAUNCH_PURCHASE("launch_purchase"),
        PURCHASE_SUCCESS("purchase_success")
    }

    enum class PurchaseDisplay(val value: String) {
        PURCHASE_BTN("purchase_btn"),
        PURCHASE_BTN_CLICK("purchase_btn_click")
    }
}
