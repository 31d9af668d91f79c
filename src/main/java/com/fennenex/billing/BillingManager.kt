package com.fennenex.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Purchase, consume and connection outcomes arrive through attached [BillingManagerCallback]
 * instances rather than as return values. Only the suspend methods hand back their result
 * directly.
 */
interface BillingManager {

    /** Tells if the billing connection is initialized. */
    fun isInitialized(): Boolean

    /** Attaches a new [callback] to receive the billing callbacks. */
    fun attachCallback(callback: BillingManagerCallback)

    /** Removes an attached [callback]. */
    fun deattachCallback(callback: BillingManagerCallback)

    /** Returns the details of a purchase. */
    fun getPurchaseDetails(sku: String): ProductDetails?

    /** Launches the purchase flow for a product. */
    fun launchPurchaseFlow(sku: String)

    /** Returns the list with the available purchases. */
    suspend fun listOwnedProducts(): List<String>

    /**
     * Returns the available purchase for a product.
     *
     * @throws NoSuchElementException if the product has no available purchase.
     */
    suspend fun getPurchase(sku: String): Purchase

    /** Consumes a purchase. */
    fun consumePurchase(purchase: Purchase, reference: String)

    /** Loads the product details available in Google Play Store. */
    fun loadSkuDetails()
}
