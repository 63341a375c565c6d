/*
 * Accumulates positive ad revenue in three independent float caches in the ew_proxy preferences,
 * one for each threshold (0.01, 0.05, 0.1). Each call adds the revenue to its cache. Once the
 * cache exceeds its threshold, the call logs a Total_Ads_Revenue event with the whole total in USD
 * and stores zero; otherwise it stores the new total. The three methods share the preferences file
 * but not the keys, so one revenue value reaches a cache only if the caller invokes that cache's
 * method.
 */
package com.ixtafen.proxy.call

import android.content.Context
import androidx.core.content.edit
import com.ixtafen.event.EwEventSDK
import com.ixtafen.proxy.util.Lib
import com.ixtafen.proxy.util.ProxyLogger
import app.prefs.PrefsStore

object RevenueTracker {
    /**
     * Calls Lib.EwEventSDK.require() once, when the object is first used.
     */
    init {
        Lib.EwEventSDK.require()
    }

    // Accumulates revenue and reports the total once it passes 0.1, then resets the cache
    @JvmStatic
    fun trackRevenue01(context: Context, revenue: Double): Boolean {
        ProxyLogger.onRevenue01()
        // Zero or negative revenue returns false and leaves the cache untouched.
        if (revenue <= 0.0) return false
        // Falls back to the context's private ew_proxy preferences when PrefsStore returns none.
        val preferences = PrefsStore.getSharedPreferences("ew_proxy")
            ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var total = preferences.getFloat("revenue_cache", 0f)
        total += revenue.toFloat()

        val hit = if (total > .1f) {
            EwEventSDK.getEventPlatform().logEvent(context, "Total_Ads_Revenue_01",
                mapOf(
                    "value" to total.toDouble(),
                    "currency" to "USD"
                )
            )
            total = 0f
            true
        } else false

        preferences.edit {
            putFloat("revenue_cache", total)
        }
        return hit
    }

    @JvmStatic
    fun trackRevenue001(context: Context, revenue: Double): Boolean {
        ProxyLogger.onRevenue001()
        if (revenue <= 0.0) return false
        val preferences = PrefsStore.getSharedPreferences("ew_proxy")
            ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var total = preferences.getFloat("revenue_cache001", 0f)
        total += revenue.toFloat()

        // For example, a cache of 0.008 plus revenue of 0.004 gives 0.012, which is above 0.01, so
        // 0.012 is logged and 0 is stored. A total of exactly 0.01 does not trigger, because the
        // test is strictly greater.
        val hit = if (total > .01f) {
            EwEventSDK.getEventPlatform().logEvent(context, "Total_Ads_Revenue_001",
                mapOf(
                    "value" to total.toDouble(),
                    "currency" to "USD"
                )
            )
            total = 0f
            true
        } else false

        preferences.edit {
            putFloat("revenue_cache001", total)
        }
        return hit
    }

    @JvmStatic
    fun trackRevenue005(context: Context, revenue: Double): Boolean {
        ProxyLogger.onRevenue005()
        if (revenue <= 0.0) return false
        val preferences = PrefsStore.getSharedPreferences("ew_proxy")
            ?: context.getSharedPreferences("ew_proxy", Context.MODE_PRIVATE)
        var total = preferences.getFloat("revenue_cache005", 0f)
        total += revenue.toFloat()

        val hit = if (total > .05f) {
            EwEventSDK.getEventPlatform().logEvent(context, "Total_Ads_Revenue_005",
                mapOf(
                    "value" to total.toDouble(),
                    "currency" to "USD"
                )
            )
            total = 0f
            true
        } else false

        preferences.edit {
            putFloat("revenue_cache005", total)
        }
        return hit
    }

    @JvmStatic
    fun logPurchase(context: Context, amount: Double, currency: String) {
        ProxyLogger.onPurchase()
            // Logged on every call, with no check of the amount.
            EwEventSDK.getEventPlatform().logEvent(context, "purchase",
                mapOf(
                    "value" to amount,
                    "currency" to currency
                )
            )
    }
}
