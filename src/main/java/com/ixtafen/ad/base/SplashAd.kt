/*
 * Serves as the base for splash ad implementations. A subclass supplies loadAd and reports
 * provider outcomes through the public on-callbacks. These forward to AdBuilder.listener and, when
 * AdBuilder.isEventLogEnabled, log analytics events. Loading keeps itself going: a successful load
 * immediately requests the next one, and a failure reschedules loadAd with a backoff driven by
 * failCount, which a fill resets. Construction and fill hand counting events to
 * AdController.adSpState.runOnce under keys 256 and 512, and startTime anchors the fill duration.
 */
package com.ixtafen.ad.base

import android.content.Context
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.ThreadHelper
import java.util.concurrent.TimeUnit

/**
 * Subclasses must live in the same module, because the constructor is internal.
 */
abstract class SplashAd internal constructor(context: Context) {
    private var failCount = 0
    /**
     * One-shot: both outcome paths invoke it and then clear it, so it fires at most once per
     * assignment.
     */
    private var loadCallback: ((Boolean) -> Unit)? = null
    protected val context: Context = context
    private val startTime = System.currentTimeMillis()

    init {
        AdController.adSpState.runOnce(256L) {
            if (AdBuilder.isEventLogEnabled) {
                // amount is whole seconds from AdController.init to this construction; for
                // example, 2,900 ms truncates to 2. If init never ran, initTime is 0 and the span
                // is measured from the epoch.
                EwEventSDK.getEventPlatform().logEvent(this.context, "ad_counting", mapOf(
                    "target_key" to "ad_request",
                    "ad_type" to AdType.SPLASH.value,
                    "amount" to ((this.startTime - AdController.initTime) / 1000).toInt()
                ))
            }
            true
        }
    }

    abstract fun loadAd()

    fun onAdLoaded(adProvider: String?) {
        loadCallback?.invoke(true)
        loadCallback = null
        val settings = AdBuilder
        if (settings.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_ok", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
            EwEventSDK.getEventPlatform().removeDefaultEventParameters(context, "ad_id")
        }
        settings.listener?.onAdLoaded(adProvider, AdType.SPLASH)
        // Requests the next splash right away, so a loaded ad is followed by another load without
        // waiting.
        loadAd()
    }

    protected fun scheduleRetry() {
        failCount += 1
        // Retry delay doubles with each failure, capped at 2 << 6 seconds
        val duration = TimeUnit.SECONDS.toMillis(2L shl failCount.coerceAtMost(6))
        ThreadHelper.postDelayed({
                loadAd()
            }, duration)
    }

    fun onAdFilled() {
        AdController.adSpState.runOnce(512L) {
            // Seconds since this instance was built, truncated; for example, 4,700 ms reports 4.
            val time = (System.currentTimeMillis() - startTime) / 1000
            val settings = AdBuilder
            if (settings.isEventLogEnabled) {
                EwEventSDK.getEventPlatform().logEvent(context, "ad_counting", mapOf(
                    "target_key" to "ad_fill",
                    "ad_type" to AdType.SPLASH.value,
                    "amount" to time.toInt()
                ))
            }
            true
        }
        AdBuilder.listener?.onAdFilled(null, AdType.SPLASH)
        // Resetting here means the next failure waits 4 s again instead of continuing the longer
        // backoff.
        failCount = 0
    }

    fun onAdRevenue(adProvider: String, revenue: Double, adCurrency: String, adUnit: String, extra: Any?) {
        val settings = AdBuilder
        // adUnit and extra reach only the listener; the ad_revenue event carries provider, revenue
        // and currency.
        settings.listener?.onAdRevenue(AdType.SPLASH, adProvider, revenue, adCurrency, adUnit, extra)
        if (settings.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_revenue", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to adProvider,
                "revenue" to revenue,
                "ad_currency" to adCurrency
            ))
        }
    }

    fun onAdClicked(adProvider: String?) {
        val settings = AdBuilder
        settings.listener?.onAdClicked(adProvider, AdType.SPLASH)
        if (settings.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_click", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
    }

    fun onAdFailed(adProvider: String?) {
        // Reloads through scheduleRetry's backoff, which also increments failCount.
        scheduleRetry()
        if (AdBuilder.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_error", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
        loadCallback?.invoke(false)
        loadCallback = null
    }

    fun onAdShown(adProvider: String?) {
        // Bumps the shared splash counter before notifying the listener, so listener code already
        // sees the new count.
        AdController.splashShowCount.value ++
        val settings = AdBuilder
        settings.listener?.onAdShown(adProvider, AdType.SPLASH)
        if (settings.isEventLogEnabled) {
            EwEventSDK.getEventPlatform().logEvent(context, "ad_show", mapOf(
                "ad_type" to AdType.SPLASH.value,
                "ad_provider" to (adProvider ?: "unknown")
            ))
        }
    }

    companion object
}
