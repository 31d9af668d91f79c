/*
 * Wraps a Play Billing client for one activity and relays its events to every attached callback.
 * Construction starts the connection, and each finished setup, whatever its result code, loads
 * product details and owned purchases through a SkuDetailsManager built over the same client.
 * Store updates enter through onPurchasesUpdated, which forwards completed purchases, tracks
 * cancellations, re-handles owned purchases when an item is already owned, or reports an error.
 * The activity's lifecycle owns the connection: on destroy the callbacks are cleared and the
 * client is disconnected.
 */
package com.fennenex.billing

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.fennenex.attribution.AttributionManager
import com.fennenex.commons.CommonActivity
import com.google.common.collect.ImmutableList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class BillingManagerImpl(
    private val activity: CommonActivity
) : PurchasesUpdatedListener, DefaultLifecycleObserver, BillingManager {

    /** The library used to connect to the Google Billing APIs. */
    private val billingClient: BillingClient = BillingClient
        .newBuilder(activity)
        .enablePendingPurchases()
        .setListener(this)
        .build()

    /** The manager used to obtain the skuDetails. */
    private val skuDetailsManager: SkuDetailsManager = SkuDetailsManagerImpl(billingClient)

    /** The attached callbacks that will receive the billing events. */
    private val callbacks: MutableList<BillingManagerCallback> = mutableListOf()

    /**
     * Property initializers run before this block in declaration order, so billingClient and
     * skuDetailsManager already exist when the connection starts.
     */
    init {
        // Register the lifecycle observer to disconnect the billing connection.
        activity.lifecycle.addObserver(this)

        // Establish connection with Google Play Billing APIs.
        initializeBillingClient()
    }

    private fun initializeBillingClient() {
        // startConnection returns at once; the listener below is invoked later, when setup
        // finishes or the service drops.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Timber.tag(TAG).v("""onBillingSetupFinished | Code: ${billingResult.responseCode} - Message: ${billingResult.debugMessage}""")
                // The response code is not checked, so loading is attempted even after a failed
                // setup.
                loadSkuDetails()
            }

            override fun onBillingServiceDisconnected() {
                // A disconnect is only logged here, with no call to reconnect.
                Timber.tag(TAG).e("onBillingServiceDisconnected")
            }
        })
    }

    /** Processing purchase state updates from Google. */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // Every response code not matched below falls to the error branch.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                purchases?.forEach(::handlePurchase)
            BillingClient.BillingResponseCode.USER_CANCELED ->
                AttributionManager.getInstance().trackEvent("transaction_cancelled")
            // Owned purchases are handled again so callbacks receive onProductPurchased and can
            // consume them.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                consumeOwnedItems()
            else ->
                callbacks.forEach {
                    // A new Throwable is built for each callback and carries only the client's
                    // debug message.
                    val throwable = Throwable(message = billingResult.debugMessage)
                    it.onBillingError(billingResult.responseCode, throwable)
                }
        }
    }

    /** Processes the Google billing response. */
    fun handlePurchase(purchase: Purchase) {
        // Pending purchases, allowed by enablePendingPurchases, stop here without reaching any
        // callback.
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            Timber.tag(TAG).v("handlePurchase | Purchase not completed - State: ${purchase.purchaseState}")
            return
        }
        // Only the first SKU of a purchase is reported, so a purchase with several products
        // reaches callbacks under one id.
        callbacks.forEach { it.onProductPurchased(purchase.skus.first(), purchase) }
    }

    /**
     * Handles again the already owned purchases, on the main thread,
     * so their products can be consumed.
     */
    private fun consumeOwnedItems() {
        // The coroutine belongs to the activity's lifecycle scope and is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            skuDetailsManager.getOwnedPurchases().forEach { purchase ->
                withContext(Dispatchers.Main) {
                    // Callbacks are invoked on the main thread.
                    handlePurchase(purchase)
                }
            }

        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Callbacks are cleared first, so no listener runs against a destroyed activity after this
        // point.
        callbacks.clear()
        billingClient.endConnection()
        super.onDestroy(owner)
    }

    override fun attachCallback(callback: BillingManagerCallback) {
        callbacks.add(callback)
    }

    override fun deattachCallback(callback: BillingManagerCallback) {
        callbacks.remove(callback)
    }

    override fun isInitialized(): Boolean {
        return billingClient.isReady
    }

    override fun getPurchaseDetails(sku: String): ProductDetails? {
        return skuDetailsManager.getSkuDetails(sku)
    }

    override fun launchPurchaseFlow(sku: String) {
        // A SKU absent from the cache resolves to null, which turns into a DEVELOPER_ERROR below.
        launchPurchaseFlow(skuDetailsManager.getSkuDetails(sku))
    }

    /** Launches the purchase flow for a [ProductDetails]. */
    private fun launchPurchaseFlow(productDetails: ProductDetails?) {
        if (productDetails != null) {
            val productDetailsParam = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(ImmutableList.of(productDetailsParam))
                .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        } else {
            // The product details are not loaded.
            val builder = BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.DEVELOPER_ERROR)
                .build()
            // Routing the synthetic result through onPurchasesUpdated sends it to the error
            // branch, so every callback gets onBillingError with DEVELOPER_ERROR.
            onPurchasesUpdated(builder, null)
        }
    }

    override suspend fun listOwnedProducts(): List<String> {
        // Reads the cached owned purchases from the last load rather than querying the store
        // again, and keeps only each purchase's first product.
        return skuDetailsManager.getOwnedPurchases().map { it.products.first() }
    }

    override suspend fun getPurchase(sku: String): Purchase {
        // first throws NoSuchElementException when no cached purchase has this SKU as its first
        // product.
        return skuDetailsManager.getOwnedPurchases().first { it.products.first() == sku }
    }

    override fun consumePurchase(purchase: Purchase, reference: String) {
        val consumeListener = ConsumeResponseListener { billingResult, _ ->
            val wasSuccess = billingResult.responseCode == BillingClient.BillingResponseCode.OK
            // Each callback receives the caller's reference unchanged, so it can match the result
            // to its own record.
            callbacks.forEach { it.onProductConsumed(wasSuccess, purchase, reference) }
        }

        val params = ConsumeParams
            .newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // The listener runs asynchronously once Google responds.
        billingClient.consumeAsync(params, consumeListener)
    }

    override fun loadSkuDetails() {
        // loadSkuDetails is a suspend function, so it must be launched in a coroutine; this call
        // returns before loading completes.
        activity.lifecycleScope.launch {
            skuDetailsManager.loadSkuDetails()
        }
    }
}

/**
 * Shared log tag for every Timber call in this file.
 */
private const val TAG = "InAppBilling"
