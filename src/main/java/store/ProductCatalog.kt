package store

import com.ixtafen.billing.BillingProduct

/**
 * The one-time purchases that remove the limits, in three levels.
 */
object ProductCatalog {
    val basicSku = BillingProduct("pixel_basic", "inapp")
    val superSku = BillingProduct("pixel_super", "inapp")
    val professionalSku = BillingProduct("pixel_professional", "inapp")
    val allSkus = listOf(basicSku, superSku, professionalSku)
}
