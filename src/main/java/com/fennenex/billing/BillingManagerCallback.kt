package com.fennenex.billing

import com.android.billingclient.api.Purchase

/**
 * Every attached callback receives every event. errorCode carries a BillingClient response code,
 * and reference is passed back as given to consumePurchase.
 */
interface BillingManagerCallback {

    /** Called when the connection with Google billing is opened sucessfully. */
    fun onBillingInitialized()

    /** CAlled when the billing flow has an error. */
    fun onBillingError(errorCode: Int, error: Throwable)

    /**
     * Called when a product is purchased sucessfully.
     *
     * @param productId the product id.
     * @param purchase the purchase details.
     */
    fun onProductPurchased(productId: String, purchase: Purchase)

    /**
     * Called when a consume operation has finished.
     *
     * @param hasBeenConsumed If the product was consumend sucessfully.
     * @param purchase the purchase information.
     * @param reference the identified for the internal purchase.
     */
    fun onProductConsumed(hasBeenConsumed: Boolean, purchase: Purchase, reference: String)

    /**
     * Called when the owned purchases have been restored.
     */
    fun onPurchaseHistoryRestored()
}
