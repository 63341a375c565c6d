/*
 * Gathers static entry points, callable from Java, for ad impression tracking, count-based token
 * events, revenue thresholds and the rate-then-feedback flow. Impression objects are sorted by
 * runtime type and passed to MaxAdReporter or HeliumAdReporter, while the logging and threshold
 * calls delegate to AdEventLogger and RevenueTracker. The rate flow records its progress as bit
 * flags on the shared stateNotifier. It adds bits 1 and 2 when the dialog opens, bit 3 when
 * feedback is shown and bit 4 after the store review flow succeeds. setStateFlag goes through
 * setState instead, passing bit 2 or 0.
 */
package com.ixtafen.proxy.call

import android.content.Context
import com.chartboost.heliumsdk.HeliumImpressionData
import com.ixtafen.dialog.rate.RateDialog
import com.ixtafen.event.EwEventSDK
import com.ixtafen.notifier.OnValueChangeListener
import com.ixtafen.pool.StatePool
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.sdkX
import com.ixtafen.sp_state_notifier.SpStateNotifier

object AdsHelper {
    /**
     * Every flag write in this object goes to this single notifier instance.
     */
    @JvmStatic
    val stateNotifier = SpStateNotifier("state")

    /**
     * 事件回调
     *
     * @param targetCounts 事件数组用于映射Token table
     * @param event        本次事件类型
     * @param tokens       token事件名集合
     */
    @JvmStatic
    fun createCallback(
        event: String?,
        targetCounts: IntArray,
        tokens: Array<String>
    ): OnValueChangeListener<Int> {
        // The returned listener ignores tag and extras. Each value change logs the fixed event, if
        // one is given, and then the token that matches the new value.
        return object : OnValueChangeListener<Int> {
            override fun onValueChanged(value: Int, tag: Any, vararg extras: Any) {
                handle(value, tag, *extras)
            }

            fun handle(count: Int, tag: Any, vararg extras: Any) {
                if (event != null) {
                    EwEventSDK.logEvent(event)
                }
                logTokenEvent(count, targetCounts, tokens)
            }
        }
    }

    @JvmStatic
    fun logTokenEvent(
        count: Int,
        targetCounts: IntArray,
        tokens: Array<String>
    ) {
        // indexOf returns -1 when count is absent, and the range check rejects that; with
        // duplicate counts the first position wins. For example, targetCounts [1, 3, 5] with count
        // 3 gives index 1 and logs tokens[1]. If tokens is shorter than targetCounts, counts past
        // its end log nothing.
        val index = targetCounts.indexOf(count)
        if (index in tokens.indices) {
            EwEventSDK.logEvent(tokens[index])
        }
    }

    @JvmStatic
    fun trackMaxAd(adInfo: com.applovin.mediation.MaxAd) {
        MaxAdReporter.report(adInfo)
    }

    @JvmStatic
    fun trackHeliumData(helium: HeliumImpressionData) {
        HeliumAdReporter.report(helium)
    }

    @JvmStatic
    fun trackImpression(obj: Any?) {
        if (obj == null) return
        // A bare MaxAd or HeliumImpressionData is reported directly. An Ad is unwrapped to its
        // rawInfo and reported only if that holds one of the same two types. Anything else,
        // including a null rawInfo, is dropped without any log.
        when (obj) {
            is com.applovin.mediation.MaxAd -> trackMaxAd(obj)
            is Ad -> {
                val raw = obj.rawInfo ?: return
                when (raw) {
                    is com.applovin.mediation.MaxAd -> trackMaxAd(raw)
                    is com.chartboost.heliumsdk.HeliumImpressionData -> {
                        trackHeliumData(raw)
                    }
                }
            }

            is com.chartboost.heliumsdk.HeliumImpressionData -> {
                trackHeliumData(obj)
            }
        }
    }

    @JvmStatic
    fun logAdImpression(
        context: Context,
        revenue: Double,
        currency: String,
        networkName: String,
        adFormat: String,
        adUnit: String,
        platform: String
    ) {
        AdEventLogger.logImpression(context, revenue, currency, networkName, adFormat, adUnit, platform)
    }

    @JvmStatic
    fun logAdRevenue(
        context: Context,
        value: Double,
        currency: String,
        networkName: String,
        adType: String
    ) {
        AdEventLogger.logRevenue(context, value, currency, networkName, adType)
    }

    @JvmStatic
    fun setStateFlag(enabled: Boolean) {
        // Bit 2 (value 4) when enabled, otherwise 0.
        val flag = if (enabled) (1L shl 2) else 0L
        stateNotifier.setState(flag)
    }

    @JvmStatic
    fun showFeedbackDialog() {
        // Bit 3 (value 8) is added before the feedback screen opens.
        val flag = 1L shl 3
        stateNotifier.addState(flag)
        sdkX.showFeedback()
    }

    @JvmStatic
    fun showRateDialogIfNeeded(activity: androidx.fragment.app.FragmentActivity): Boolean {
        // The remote flag defaults to false, so without config the dialog stays hidden and the
        // method returns false.
        return if (com.ixtafen.config.EwConfigSDK.getBoolean("showRateDialog", false)) {
            showRateDialog(activity)
            true
        } else false
    }

    @JvmStatic
    fun showRateDialog(activity: androidx.fragment.app.FragmentActivity) {
        // Bits 1 and 2 combine to the value 6.
        val flag = (1L shl 1) or (1L shl 2)
        stateNotifier.addState(flag)

        EwEventSDK.logEvent(
            activity,
            "popup_window",
            mapOf("popup_id" to "rate")
        )

        // The dialog is built non-cancelable, and the only dismiss call here is the one in onRate.
        val dialog = RateDialog.Builder().setStyle(3).setCancelable(false)
            .build(
                activity,
                StatePool.getString("IxtafenAppId", ""),
                StatePool.getString("IxtafenSecret", ""),
                true
            )
        dialog.setOnRateListener(object : RateDialog.OnRateListener {
            override fun onRate(stars: Int) {
                EwEventSDK.logEvent(
                    activity,
                    "button_click",
                    mapOf(
                        "button_id" to "rate",
                        "flags" to stars.toString()
                    )
                )
                // Ratings at or below the remote threshold (default 3) go to feedback. With the
                // default, 3 stars opens feedback and 4 stars requests the in-app review.
                val threshold = com.ixtafen.config.EwConfigSDK.getInt("feedbackThreshold", 3)
                if (stars <= threshold) {
                    showFeedbackDialog()
                } else {
                    val reviewManager = com.google.android.play.core.review.ReviewManagerFactory.create(activity)
                    val request = reviewManager.requestReviewFlow()
                    // Bit 4 (value 16) is added only when both the review request and its launch
                    // succeed, and a failure at either step adds nothing. A successful launch does
                    // not show whether the user actually left a review.
                    request.addOnSuccessListener { reviewInfo ->
                        reviewManager.launchReviewFlow(activity, reviewInfo)
                            .addOnSuccessListener {
                                val value = 1L shl 4
                                stateNotifier.addState(value)
                            }
                    }
                }
                // Runs at once, without waiting for the asynchronous review tasks.
                dialog.dismiss()
            }

        })

        dialog.show()
    }

    @JvmStatic
    fun checkRevenueThreshold001(context: Context, revenue: Double): Boolean {
        // Each of the three threshold checks returns true only when its accumulated total was just
        // reported and reset.
        return RevenueTracker.trackRevenue001(context, revenue)
    }

    @JvmStatic
    fun checkRevenueThreshold005(context: Context, revenue: Double): Boolean {
        return RevenueTracker.trackRevenue005(context, revenue)
    }

    @JvmStatic
    fun checkRevenueThreshold01(context: Context, revenue: Double): Boolean {
        return RevenueTracker.trackRevenue01(context, revenue)
    }
}
