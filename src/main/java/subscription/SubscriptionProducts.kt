package subscription

import com.ixtafen.billing.BillingProduct

/**
 * The three subscription plans of the subscribe screen.
 */
object SubscriptionProducts {
    val weekly = BillingProduct("pixel_weekly", "subs")
    val monthly = BillingProduct("pixel_monthly", "subs")
    val yearly = BillingProduct("pixel_yearly", "subs")
}
