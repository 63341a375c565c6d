// Stand-in for the maker's billing SDK (not rebuilt): no store is reached. Nothing is bought or
// subscribed, a purchase never completes and a restore finds nothing.
package com.ixtafen.billing

import com.ixtafen.notifier.ValueNotifier

object BillingHelper {
    /** Told when the subscription state changes; it stays unsubscribed here. */
    @JvmStatic
    val subscriptionNotifier = ValueNotifier(false)

    @JvmStatic
    fun isSubscribed(): Boolean = false

    @JvmStatic
    fun isPurchased(): Boolean = false

    @JvmStatic
    fun isAdFree(): Boolean = false
}
