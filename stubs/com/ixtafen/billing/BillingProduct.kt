// Stand-in for the maker's billing SDK (not rebuilt): a product of the store, known by its id.
package com.ixtafen.billing

class BillingProduct(private val productId: String, private val type: String) {
    fun productId(): String = productId

    /** "inapp" or "subs". */
    fun type(): String = type

    /** The store's price; null while the store has given none, as here. */
    fun priceInfo(): PriceInfo? = null
}

/** A price as the store gives it. */
class PriceInfo(private val price: String, private val priceCurrencyCode: String, private val priceAmountMicros: Long) {
    fun getPrice(): String = price
    fun priceCurrencyCode(): String = priceCurrencyCode
    fun priceAmountMicros(): Long = priceAmountMicros
}

/** Told of each product whose store details arrived. */
interface ProductQueryListener {
    fun onProductLoaded(product: BillingProduct)
}

/** Told how a purchase goes. */
interface BillingListener {
    fun showMessage(messageRes: Int) {}
    fun onPurchaseStart(product: BillingProduct): Boolean = false
    fun onPurchaseSuccess(product: BillingProduct) {}
    fun onPurchaseRestored(product: BillingProduct) {}
    fun onPurchaseCanceled(product: BillingProduct) {}
    fun onPurchaseError(product: BillingProduct) {}
    fun onBillingReady() {}
    fun onBillingEvent(event: Any?) {}
}
