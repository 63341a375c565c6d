/*
 * Decides whether a rewarded video may be shown for one adId and starts it through AdController.
 * Both methods read the EwConfigSDK boolean for adId and then ask AdController.isRewardReady. A
 * disabled flag yields null, logged as "cd" and returned as false. showAd starts the video only
 * when ready, and wraps any caller callback so that a reward first goes through grantReward.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdBuilder
import com.ixtafen.ad.base.AdController
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import debug.DebugHost

@Suppress("unused")
open class RewardVideoProxy(private var adId: String, private var eventName: String?) {

  /**
   * Logs the configured eventName when it is non-empty. In this class it runs only from the
   * wrapped callback after a rewarded result.
   */
  fun grantReward() {
    DebugHost.logger?.log("RewardVideo", "获得激励奖励", adId)
    eventName?.let {
      if (it.isNotEmpty()) {
        EwEventSDK.logEvent(it)
      }
    }
  }

  fun hasAd(context: Context, showNetConfig: Boolean = true): Boolean {
    DebugHost.logger?.log("RewardVideo", "调用是否有激励", adId)
    val has = if (EwConfigSDK.getBoolean(adId, showNetConfig)) {
      AdController.isRewardReady()
    }else{
      DebugHost.logger?.log("Interstitial", "在线参数[$adId]关闭激励")
      null
    }

    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(context, "ad_btnshow", mapOf(
        "flags" to (when (has) {
          true -> "has_ad"
          false -> "no_ad"
          else -> "cd"
        }),
        "ad_id" to  adId,
        "ad_type" to "video"))
    }
    return has ?: false
  }

  fun showAd(context: Context, showNetConfig: Boolean = true, callback: ((Boolean) -> Unit)? = null): Boolean {
    DebugHost.logger?.log("RewardVideo", "调用展示激励", adId)
    val showable = if (EwConfigSDK.getBoolean(adId, showNetConfig)) {
      AdController.isRewardReady()
    }else{
      DebugHost.logger?.log("Interstitial", "在线参数[$adId]关闭激励")
      null
    }

    // Computed once so that both ad_call branches log the same flag.
    val flags = when (showable) {
      true -> "has_ad"
      false -> "no_ad"
      else -> "cd"
    }

    if (showable == true) {
      if (AdBuilder.isEventLogEnabled) {
        EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "ad_id", adId)
      }
      // Without a callback the video is started with no wrapper, so grantReward never runs and
      // eventName is not logged.
      if (callback != null) {
        AdController.showRewardVideo {
          if (it) {
            // The reward event is logged before the caller's callback sees the result.
            grantReward()
          }
          callback.invoke(it)
        }
      }else {
        AdController.showRewardVideo()
      }
      // Logged with "has_ad" only after the show has been requested.
      if (AdBuilder.isEventLogEnabled) EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
        "flags" to flags,
        "ad_id" to  adId,
        "ad_type" to "video"))
    }else if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
        "flags" to flags,
        "ad_id" to  adId,
        "ad_type" to "video"))
    }

    return showable ?: false
  }
}
