/*
 * Moves a purchase through a temporary mark and then a final mark, and reports the result to a
 * Callback. processPaymentStart passes the purchase to the temporary-mark interactor and consumes
 * it through the BillingManager on success. processPaymentEnd looks up the product details and
 * passes both to the final-mark interactor. The class is the listener for both interactors:
 * onTempError and onFinalError lead to paymentError, and onFinalSuccess leads to paymentProcessed.
 */
package com.fennenex.billing.paymentprocessor

import com.android.billingclient.api.Purchase
import com.fennenex.billing.BillingManager
import com.fennenex.billing.interactor.MarkPurchaseAsFinal
import com.fennenex.billing.interactor.MarkPurchaseAsFinalImpl
import com.fennenex.billing.interactor.MarkPurchaseAsTemp
import com.fennenex.billing.interactor.MarkPurchaseAsTempImpl
import com.fennenex.connect.ServerResponse
import com.fennenex.core.shop.model.BuyMessage
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject

class PaymentProcessorImpl(
    private val billingManager: BillingManager,
    private val callback: Callback,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val extraParam: String?
) : PaymentProcessor, MarkPurchaseAsTemp.Callback, MarkPurchaseAsFinal.Callback {

    private val markPaymentAsTemp: MarkPurchaseAsTemp = MarkPurchaseAsTempImpl()
    /**
     * Only the final-mark interactor receives the analytics instance and extraParam.
     */
    private val markPaymentAsFinal: MarkPurchaseAsFinal = MarkPurchaseAsFinalImpl(
        firebaseAnalytics, extraParam
    )

    override fun processPaymentStart(purchase: Purchase) {
        // The result comes back through onTempSuccess or onTempError, because this object is
        // passed as the listener.
        markPaymentAsTemp.execute(purchase, this)
    }

    override fun onTempSuccess(purchase: Purchase) {
        // Consuming happens only after the temporary mark succeeds, and no Callback method is
        // called at this stage.
        billingManager.consumePurchase(purchase, "")
    }

    override fun processPaymentEnd(purchase: Purchase) {
        // Only the first product ID is used, so the purchase must list at least one. If no details
        // are found, nothing is marked and the Callback hears nothing.
        billingManager.getPurchaseDetails(purchase.products.first())?.let { details ->
            markPaymentAsFinal.execute(purchase, details, this)
        }
    }

    override fun onTempError() {
        notifyBillingError()
    }

    override fun updateBuyMessage(buyMessage: BuyMessage?) {
    }

    override fun launchWorldCupPlanetLevelUp() {
    }

    override fun launchPlanetLevelUp() {
    }

    override fun updateLevelUp() {
    }

    override fun onConnectionError(hasToShowDialog: Boolean, message: String?) {
    }

    override fun onStatusServerError(response: ServerResponse?) {
    }

    override fun onStatusServerError(jData: JSONObject?) {
    }

    /**
     * Both the temporary and the final error paths end here.
     */
    private fun notifyBillingError() {
        callback.paymentError()
    }

    /**
     * This is the only path that reports paymentProcessed.
     */
    override fun onFinalSuccess(purchase: Purchase) {
        notifyBillingSuccess(purchase)
    }

    private fun notifyBillingSuccess(purchase: Purchase) {
        callback.paymentProcessed()
    }

    override fun onFinalError() {
        notifyBillingError()
    }
}
