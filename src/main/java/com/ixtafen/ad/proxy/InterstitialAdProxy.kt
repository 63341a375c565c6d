/*
 * Decides whether an interstitial may be shown for one adId and asks AdController to check for it
 * or show it, logging the outcome. Both methods first refuse ad-free users unless showNoAdUser is
 * set, then read the EwConfigSDK boolean for adId. When that flag is off the result stays null, is
 * logged as "cd" and is returned as false. showAd also attaches ad_id as a default event parameter
 * before showing and removes it when nothing was shown.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdBuilder
import com.ixtafen.ad.base.AdController
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import debug.DebugHost

@Suppress("unused")
open class InterstitialAdProxy(private var adId: String, private var eventName: String?) {

  fun hasAd(context: Context, useOnlineConfig: Boolean, orientation: String?, showNoAdUser: Boolean, showNetConfig: Boolean): Boolean {
    DebugHost.logger?.log("Interstitial", "调用是否有插屏", adId)
    // An ad-free user gets false before any event is logged.
    if (!showNoAdUser && AdBuilder.adFreeCheck.invoke()) {
      DebugHost.logger?.log("Interstitial", "无广告用户，返回无")
      return false
    }
    // There are three states: true or false from AdController, or null when the config flag is
    // off.
    var has: Boolean? = null
    if (EwConfigSDK.getBoolean(adId, showNetConfig)) {
      has = AdController.tryInterstitial(useOnlineConfig, orientation)
    }else{
      DebugHost.logger?.log("Interstitial", "在线参数[$adId]关闭插屏")
    }
    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(context, "ad_btnshow", mapOf(
        "flags" to (when (has) {
          true -> "has_ad"
          false -> "no_ad"
          else -> "cd"
        }),
        "ad_id" to  adId,
        "ad_type" to "interstitial"))
    }
    return has ?: false
  }

  fun showAd(context: Context, useOnlineConfig: Boolean = false, orientation: String? = null, showNoAdUser: Boolean = false, showNetConfig: Boolean = true, callback: ((Boolean) -> Unit)? = null): Boolean {
    DebugHost.logger?.log("Interstitial", "调用请求展示插屏", adId)
    if (!showNoAdUser && AdBuilder.adFreeCheck.invoke()) {
      DebugHost.logger?.log("Interstitial", "无广告用户，不展示")
      return false
    }

    if (AdBuilder.isEventLogEnabled) {
      // This is added before the show so that events logged during it carry the ad_id.
      EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "ad_id", adId)
    }

    val showed = if (EwConfigSDK.getBoolean(adId, showNetConfig)) {
      // A context that is not a FragmentActivity is passed on as null.
      AdController.showInterstitialAd(context as? FragmentActivity, useOnlineConfig, orientation, callback)
    }else{
      DebugHost.logger?.log("Interstitial", "在线参数[$adId]关闭插屏")
      null
    }

    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
        "flags" to (when (showed) {
          true -> "has_ad"
          false -> "no_ad"
          else -> "cd"
        }),
        "ad_id" to adId,
        "ad_type" to "interstitial"))
      // The configured eventName is logged only for an ad that was shown and only if it is
      // non-empty. Otherwise the ad_id default is removed again, inside the same logging guard as
      // the add.
      if (showed == true) {
        eventName?.let {
          if (it.isNotEmpty()) {
            EwEventSDK.logEvent(it)
          }
        }
      }else {
        EwEventSDK.getEventPlatform().removeDefaultEventParameters(context, "ad_id")
      }
    }

    return showed ?: false
  }
}
