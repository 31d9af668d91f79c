package com.fennenex.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.fennenex.data.Config
import com.fennenex.lib.data.Data

/**
 * Communicates with Google Play Billing APIs to get the product
 * details of the SKUs and owned [Purchase] objects.
 */
class SkuDetailsManagerImpl(
    private val billingClient: BillingClient
) : SkuDetailsManager {

    /** The cache for the SKUs with details available. */
    private val skuDetailsCache: MutableMap<String, ProductDetails> = mutableMapOf()

    /** The cache of already purchased and non consumed products. */
    private var ownedPurchases: MutableList<Purchase>? = mutableListOf()

    /**
     * Keys are product ids returned by Play. Returns null until the details query callback has
     * filled the cache.
     */
    override fun getSkuDetails(sku: String): ProductDetails? {
        return skuDetailsCache[sku]
    }

    override suspend fun loadSkuDetails() {
        // Both queries only start here. Their results land in callbacks, so the caches may still
        // be empty when this returns.
        loadInAppSkuDetails()
        loadOwnedPurchases()
    }

    /**
     * Loads the details of all the SKUs and stores them
     * in a local cache.
     */
    private fun loadInAppSkuDetails() {
        // With no configured products nothing is queried, and every details lookup stays null.
        if (Config.products_pagos != null && Config.products_pagos.length() != 0) {
            val products = obtainSkuList().map { id ->
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build()
            // The response code is ignored. Only returned details are cached, so a configured id
            // without details keeps returning null.
            billingClient.queryProductDetailsAsync(params) { _, productDetails ->
                productDetails.forEach { details ->
                    skuDetailsCache[details.productId] = details
                }
            }
        }
    }

    /**
     * Obtains the list of SKUs from the configured products.
     *
     * The SKUs list is passed to the Billing APIs to be able
     * to retrieve the [ProductDetails] from Google servers.
     */
    private fun obtainSkuList(): List<String> {
        return buildList {
            repeat(Config.products_pagos.length()) {
                // Each entry must be an object with a "product" string. Entries with an empty id
                // are left out of the query.
                val id = Data.getInstance(Config.products_pagos)
                    .getJSONObject(it)
                    .getString("product")
                    .toString()
                if (id.isNotEmpty()) {
                    add(id)
                }
            }
        }
    }

    override suspend fun getOwnedPurchases(): List<Purchase> {
        // Returns the cache list itself, which grows as later query results are added.
        return ownedPurchases!!
    }

    private fun loadOwnedPurchases() {
        val queryParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        billingClient.queryPurchasesAsync(queryParams) { _, purchases ->
            if (purchases.isNotEmpty()) {
                // Only PURCHASED entries are kept, so pending purchases never enter the owned
                // cache.
                purchases.forEach { purchase ->
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        ownedPurchases?.add(purchase)
                    }
                }
            }
        }
    }
}
