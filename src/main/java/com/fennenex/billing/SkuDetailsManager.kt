package com.fennenex.billing

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

/**
 * Both getters read only what loadSkuDetails has stored. Before that they return null or an empty
 * list.
 */
interface SkuDetailsManager {

    /** Returns the loaded details for a SKU. */
    fun getSkuDetails(sku: String): ProductDetails?

    /**
     * Returns the list of [Purchase] for all the already purchased
     * and non consumed products.
     */
    suspend fun getOwnedPurchases(): List<Purchase>

    /** Asynchronously loads the details of all the SKUs. */
    suspend fun loadSkuDetails()
}
