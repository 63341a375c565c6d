// Stand-in for the maker's billing SDK (not rebuilt): no store is reached. Nothing is bought or
// subscribed, a purchase never completes and a restore finds nothing.
package com.ixtafen.billing

import android.app.Activity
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

    /** Asks the listener whether to start; with no store the purchase goes no further. */
    @JvmStatic
    fun launchPurchase(activity: Activity, product: BillingProduct, oldProduct: BillingProduct?, listener: BillingListener) {
        listener.onPurchaseStart(product)
    }

    /** The store's details of the products; none arrive here. */
    @JvmStatic
    fun queryProducts(activity: Activity, products: List<BillingProduct>, subscription: Boolean, tag: Any?, listener: ProductQueryListener) {}

    /** Brings the subscription state up to date; it stays unsubscribed. */
    @JvmStatic
    fun checkSubscriptionState() {}

    /** The store's details, purchases and purchase history of a product type; none arrive here. */
    fun queryProductDetails(type: String, products: List<BillingProduct>?, listener: ProductQueryListener?) {}

    fun queryPurchases(type: String, listener: Any?) {}

    fun queryPurchaseHistory(type: String, listener: Any?) {}

    fun removeListener(listener: BillingListener) {}

    /** Looks for earlier purchases; none are found. */
    @JvmStatic
    fun restorePurchases(activity: Activity) {}
}
