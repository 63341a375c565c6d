/*
 * Runs one rewarded video ad from request to result. Subclasses supply the SDK-specific loading,
 * readiness check, showing and release, and call the onAd* hooks and finishAd as the ad moves
 * along. Those hooks pass each event to AdBuilder.listener and the AdController notifiers, and to
 * the event platform when logging is enabled. showAd stores the caller's callback, and the
 * rewarded flag, set by onRewardEarned and cleared by onAdShow and finishAd, decides the Boolean
 * that finishAd hands back. The expected order is showAd, onAdShow, an optional onRewardEarned,
 * then finishAd or onAdError, each ending in release.
 */
package com.ixtafen.ad.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.notifyListeners
import com.ixtafen.pool.StatePool

@Suppress("MemberVisibilityCanBePrivate")
abstract class VideoAdBase(activity: Activity) {
  /**
   * Used as the context for every event logged by this instance.
   */
  private var activity: Activity = activity
  protected fun getActivity() = activity

  /**
   * Set once at construction and used as the start point for both the request and fill timings.
   */
  private val startTime: Long
  /**
   * Holds the callback for the current show only, because both finishAd and onAdError clear it
   * after invoking it.
   */
  private var callback: ((Boolean) -> Unit)? = null
  private var rewarded = false

  init {
    this.startTime = System.currentTimeMillis()
    // Logs whole seconds from AdController.initTime to construction, so initTime 10000 ms and
    // startTime 73500 ms give amount 63.
    AdController.adSpState.runOnce(16L) {
      if (AdBuilder.isEventLogEnabled) {
        EwEventSDK.getEventPlatform().logEvent(getActivity(), "ad_counting", mapOf(
          "target_key" to "ad_request",
          "ad_type" to AdType.VIDEO.value,
          "amount" to ((startTime - AdController.initTime) / 1000).toInt()
        ))
      }
      return@runOnce true
    }
  }

  protected fun getCallback() = callback
  protected fun setCallback(callback: ((Boolean) -> Unit)?) {
    this.callback = callback
  }
  private var showCount = 0

  fun onAdLoad(adTag: String?) {
    AdController.adSpState.runOnce(32L) {
      // Integer division truncates, so a fill after 2999 ms is logged as 1.
      val second = ((System.currentTimeMillis() - startTime) / 1000).toInt()
      if (AdBuilder.isEventLogEnabled) {
        EwEventSDK.getEventPlatform().logEvent(getActivity(), "ad_counting", mapOf(
          "target_key" to "ad_fill",
          "ad_type" to AdType.VIDEO.value,
          "amount" to second
        ))
      }
      return@runOnce true
    }
    AdController.stateNotifier.notifyListeners {
      onAdReady(AdType.VIDEO)
    }
    AdBuilder.listener?.onAdLoaded(adTag, AdType.VIDEO)
    showCount = 0
  }

  fun onAdShow(adTag: String?) {
    // Clears any reward left from an earlier show, so a new show starts unrewarded.
    rewarded = false
    AdBuilder.listener?.onAdShown(adTag, AdType.VIDEO)
    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(activity, "ad_show", mapOf(
        "ad_type" to AdType.VIDEO.value,
        "ad_provider" to (adTag ?: "unknown")
      ))
    }
  }

  fun onRewardEarned(adTag: String?) {
    AdBuilder.listener?.onAdRewarded(adTag, AdType.VIDEO)
    // Bumps the shared reward counter, then marks this show rewarded so finishAd reports true.
    AdController.rewardShowCount.value++
    rewarded = true
  }

  fun onAdClick(adTag: String?) {
    AdBuilder.listener?.onAdClicked(adTag, AdType.VIDEO)
    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(activity, "ad_click", mapOf(
        "ad_type" to AdType.VIDEO.value,
        "ad_provider" to (adTag ?: "unknown")
      ))
    }
  }

  fun onAdError(adTag: String?) {
    // A failed ad reports false to the caller and drops the callback so a later finishAd cannot
    // invoke it a second time.
    callback?.invoke(false)
    callback = null
    release()

    if (AdBuilder.isEventLogEnabled) {
      EwEventSDK.getEventPlatform().logEvent(activity, "ad_error", mapOf(
        "ad_type" to AdType.VIDEO.value,
        "ad_provider" to (adTag ?: "unknown")
      ))
    }
  }

  fun finishAd(adTag: String?) {
    // Keep the result before it is reset below
    val reward = rewarded
    // The same saved value goes to the callback, the adNotifier listeners and the ok/cancel event.
    callback?.invoke(reward)
    callback = null
    AdController.adNotifier.notifyListeners {
      onAdResult(AdType.VIDEO, reward)
    }
    rewarded = false

    if (AdBuilder.isEventLogEnabled) {
      // A rewarded close is logged as "ad_ok" and any other close as "ad_cancel", with a null tag
      // sent as "unknown".
      val pair = if (reward) "ad_ok" to (adTag ?: "unknown") else "ad_cancel" to (adTag ?: "unknown")
      EwEventSDK.getEventPlatform().logEvent(activity, pair.first, mapOf(
        "ad_type" to AdType.VIDEO.value,
        "ad_provider" to pair.second
      ))
    }

    AdBuilder.listener?.onAdClosed(adTag, AdType.VIDEO)
    release()
  }

  fun isAvailable(): Boolean {
    // With skipping enabled the SDK is not asked, because showAd then simulates the ad.
    if (AdController.adSkipEnabled) return true
    return isSdkReady()
  }

  protected abstract fun isSdkReady(): Boolean
  fun showAd(callback: ((Boolean) -> Unit)?) {
    this.callback = callback
    if (AdController.adSkipEnabled) {
      val adTag = "inner_test"
      onAdShow(adTag)
      (StatePool.global["curActivity"] as? FragmentActivity)?.let { activity ->
        AlertDialog.Builder(activity)
            .setTitle("广告")
            .setMessage("模拟广告流程")
            .setPositiveButton("关闭") { _, _ ->
              onRewardEarned(adTag)
              finishAd(adTag)
            }
            .setNegativeButton("中断") { _, _ ->
              finishAd(adTag)
            }
            .setCancelable(false)
            .setOnKeyListener { _, _, _ ->
              return@setOnKeyListener true
            }
            .show()
      } ?: kotlin.run {
        // With no such activity the ad is rewarded and finished at once, so the callback gets true
        // before showAd returns.
        onRewardEarned(adTag)
        finishAd(adTag)
      }
      return
    }
    showRealAd()
  }

  abstract fun loadAd()
  protected abstract fun showRealAd()
  /**
   * Called by both finishAd and onAdError at the end of each show.
   */
  abstract fun release()
}
