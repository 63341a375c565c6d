/*
 * Shared base for one interstitial ad: subclasses supply loading, readiness, reset and the actual
 * display, and this class decides whether to show and records each event. Callers use checkLoaded
 * to ask, or tryShow to show. Both can enforce a minimum gap between shows, measured from
 * lastShowTime. A show may be preceded by a dialog from AdBuilder's factories, with the ad shown 3
 * s later and the dialog dismissed at 6 s. The record methods update lastShowTime, fire and clear
 * the pending callback, notify AdBuilder.listener and AdController's notifiers, and log events
 * when AdBuilder.isEventLogEnabled is set.
 */
package com.ixtafen.ad.base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.dialog.DialogFragmentWrapper
import com.ixtafen.dialog.DialogHandle
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.notifyListeners
import com.ixtafen.pool.StatePool
import com.ixtafen.util.ThreadHelper
import debug.DebugHost
import java.util.concurrent.TimeUnit

internal abstract class InterstitialAdBase(activity: FragmentActivity) {

    companion object {
        /**
         * Lives in the companion, so every instance shares it, and a show from one instance delays
         * the others. It starts at 0, so the first interval check always passes.
         */
        private var lastShowTime = 0L
    }

    /**
     * Replaced by attachActivity and used as the context for every logged event.
     */
    protected var activity = activity

    /**
     * The dialog held until setCurrentDialog replaces it or dismissDialog clears it.
     */
    private var dialog: DialogHandle? = null

    /**
     * Set by showAd, then invoked once and cleared by recordError (false) or recordClosed (true).
     */
    protected var callback: ((Boolean) -> Unit)? = null

    /**
     * Base for the request-to-fill time in recordFill.
     */
    private val createTime = System.currentTimeMillis()

    init {
        // Logs the whole seconds between AdController.initTime and this object's creation. For
        // example, 4.9 s gives 4, because the integer division truncates.
        AdController.adSpState.runOnce(4L) {
            if (AdBuilder.isEventLogEnabled) {
                EwEventSDK.getEventPlatform().logEvent(
                    this.activity, "ad_counting", mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to ((createTime - AdController.initTime) / 1000).toInt()
                    )
                )
            }
            true
        }
    }

    abstract fun onAttach(activity: FragmentActivity)

    abstract fun load(activity: FragmentActivity)

    /**
     * @param showDialog true 自动判断展示自有弹窗或者广告
     */
    fun tryShow(activity: FragmentActivity?, showDialog: Boolean, callback: ((Boolean) -> Unit)?): Boolean? {
        // Without showDialog there is no interval check and no dialog. The result is only true or
        // false, never null.
        if (!showDialog) {
            return if (isLoaded()) {
                DebugHost.logger?.log("Interstitial", "展示插屏")
                showAd(activity, callback)
                true
            } else {
                DebugHost.logger?.log("Interstitial", "插屏未加载")
                false
            }
        }
        // Returns null when the gap is too short. With the default 30, a show 20 s ago gives 20000
        // <= 30000, so null. A negative interval makes every call return null.
        val duration: Int = EwConfigSDK.getInt(ConfigKeys.INTERSTITIAL_INTERVAL.key, 30)
        if (duration < 0 || System.currentTimeMillis() - lastShowTime <= duration * 1000) {
            DebugHost.logger?.log("Interstitial", "插屏间隔时间低于${duration}秒")
            return null
        }
        return if (isLoaded()) {
            // Set here, before the 3 s delay, so a second tryShow during the dialog lead-in also
            // returns null.
            lastShowTime = System.currentTimeMillis()
            var dialog: DialogHandle? = null
            if (activity != null) {
                dialog = AdBuilder.dialogFactory?.invoke(activity)
                // The dedicated factory wins. The fallback factory is tried only when it returns
                // null, and its result is wrapped for the activity's fragment manager.
                if (dialog == null) dialog = AdBuilder.fallbackFactory?.invoke(activity)?.let {
                    DialogFragmentWrapper.wrap(it, activity.supportFragmentManager)
                }
            }
            if (dialog != null) {
                ThreadHelper.postDelayed({
                    showAd(activity, callback)
                    // Stored after showAd, so setCurrentDialog can dismiss any earlier dialog that
                    // is still showing.
                    setCurrentDialog(dialog)
                }, 3000)
                ThreadHelper.postDelayed({
                    dismissDialog()
                }, 6000)
            } else {
                // Without an activity or a dialog, the ad is shown at once.
                showAd(activity, callback)
            }
            DebugHost.logger?.log("Interstitial", "展示插屏")
            true
        } else {
            DebugHost.logger?.log("Interstitial", "插屏未加载")
            false
        }
    }

    /**
     * @param checkInterval true 判断显示间隔
     */
    fun checkLoaded(checkInterval: Boolean): Boolean? {
        // Mirrors tryShow's checks without showing anything: null when the interval blocks,
        // otherwise the load state.
        if (!checkInterval) {
            return isLoaded().also {
                DebugHost.logger?.log("Interstitial", "插屏${if (it) "已" else "未"}加载")
            }
        }
        val duration: Int = EwConfigSDK.getInt(ConfigKeys.INTERSTITIAL_INTERVAL.key, 30)
        return if (duration < 0 || System.currentTimeMillis() - lastShowTime <= duration * 1000) {
            DebugHost.logger?.log("Interstitial", "插屏间隔时间低于${duration}秒")
            null
        } else {
            isLoaded().also {
                DebugHost.logger?.log("Interstitial", "插屏${if (it) "已" else "未"}加载")
            }
        }
    }

    /**
     * Dismissal of the old dialog is posted through ThreadHelper rather than done inline, and only
     * if it is still showing. The new reference is stored straight away.
     */
    fun setCurrentDialog(dialog: DialogHandle?) {
        this.dialog?.let {
            if (it.isShowing) {
                ThreadHelper.post {
                    it.dismiss()
                }
            }
        }
        this.dialog = dialog
    }

    fun dismissDialog() {
        setCurrentDialog(null)
    }

    /**
     * Storing the callback first means the record methods called during display can reach it.
     */
    fun showAd(activity: FragmentActivity?, animationState: ((Boolean) -> Unit)?) {
        callback = animationState
        // In skip mode a blocking test dialog replaces the real ad. Its key listener consumes
        // every key and it cannot be cancelled, so only its button calls recordClosed. With no
        // activity from the argument or StatePool, the show and close are recorded at once.
        if (AdController.adSkipEnabled) {
            recordShow("inner_test")
            (activity ?: StatePool["curActivity"] as? FragmentActivity)?.let {
                AlertDialog.Builder(it)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        recordClosed("inner_test")
                    }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            } ?: recordClosed("inner_test")
        } else {
            showFallback(activity)
        }
    }

    protected abstract fun showFallback(activity: FragmentActivity?)

    fun isLoaded(): Boolean {
        // Skip mode counts as loaded even when isReady is false.
        return AdController.adSkipEnabled || isReady()
    }

    protected abstract fun isReady(): Boolean

    abstract fun reset()

    /**
     * Backoff before reset: the delay is (2 shl min(retryCount, 6)) seconds after the increment.
     * Retry 1 waits 4 s and retry 2 waits 8 s. From retry 6 on, the wait stays at 128 s.
     */
    fun scheduleRetry() {
        retryCount++
        val period = TimeUnit.SECONDS.toMillis(2L shl retryCount.coerceAtMost(6))
        ThreadHelper.postDelayed({
            reset()
        }, period)
    }

    /**
     * 失败重试次数
     */
    private var retryCount = 0

    /**
     * The activity is swapped before onAttach, so subclasses see the new one in activity as well.
     */
    fun attachActivity(newActivity: FragmentActivity) {
        activity = newActivity
        onAttach(newActivity)
    }

    fun recordFill() {
        AdController.adSpState.runOnce(8L) {
            // Whole seconds since this object was created.
            val period = ((System.currentTimeMillis() - createTime) / 1000).toInt()
            if(AdBuilder.isEventLogEnabled) {
                EwEventSDK.getEventPlatform().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to period
                    )
                )
            }
            true
        }
        AdController.stateNotifier.notifyListeners { onAdReady(AdType.INTERSTITIAL) }
        AdBuilder.listener?.onAdFilled(null, AdType.INTERSTITIAL)
        // A fill restarts the backoff in scheduleRetry at its shortest delay.
        retryCount = 0
    }

    fun recordShow(placementId: String?) {
        // Updated again on close. The interval is therefore measured from whichever of these
        // happened last.
        lastShowTime = System.currentTimeMillis()
        val showCount = AdController.interstitialShowCount
        showCount.value = showCount.value + 1
        val settings = AdBuilder
        settings.listener?.onAdShown(placementId, AdType.INTERSTITIAL)
        if(settings.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                activity, "ad_show", mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (placementId ?: "unknown")
                )
            )
        }
    }

    fun recordError(placementId: String?) {
        // Resets before the callback runs. The callback is cleared afterwards, so a later close
        // cannot report success for the same show.
        reset()
        callback?.invoke(false)
        callback = null
        if(AdBuilder.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                activity, "ad_error", mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (placementId ?: "unknown")
                )
            )
        }
    }

    fun recordClosed(placementId: String?) {
        lastShowTime = System.currentTimeMillis()
        val settings = AdBuilder
        settings.listener?.onAdClosed(placementId, AdType.INTERSTITIAL)
        AdController.adNotifier.notifyListeners {
            onAdResult(AdType.INTERSTITIAL, false)
        }
        // The callback gets true, and is then cleared so it fires at most once.
        callback?.invoke(true)
        callback = null
        if(settings.isEventLogEnabled){
            EwEventSDK.getEventPlatform().logEvent(
                activity, "ad_ok", mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (placementId ?: "unknown")
                )
            )
            // Drops the default ad_id parameter, but only when logging is enabled.
            EwEventSDK.getEventPlatform().removeDefaultEventParameters(activity, "ad_id")
        }
        // Reset comes last, after the listeners, the callback and logging have run.
        reset()
    }

    fun recordClick(placementId: String?) {
        val settings = AdBuilder
        if(settings.isEventLogEnabled){
            EwEventSDK.getEventPlatform().logEvent(
                activity, "ad_click", mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (placementId ?: "unknown")
                )
            )
        }
        settings.listener?.onAdClicked(placementId, AdType.INTERSTITIAL)
    }

    /**
     * The listener receives every field, including other. The logged event leaves out adUnit and
     * other.
     */
    fun recordRevenue(
        adProvider: String,
        revenue: Double,
        adCurrency: String,
        adUnit: String,
        other: Any?
    ) {
        val settings = AdBuilder
        settings.listener?.onAdRevenue(
            AdType.INTERSTITIAL,
            adProvider,
            revenue,
            adCurrency,
            adUnit,
            other,
        )
        if(settings.isEventLogEnabled){
            EwEventSDK.getEventPlatform().logEvent(
                activity, "ad_revenue", mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to adProvider,
                    "revenue" to revenue,
                    "ad_currency" to adCurrency
                )
            )
        }
    }

}
