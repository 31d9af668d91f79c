/*
 * Handles a billing purchase in two calls, a start stage and an end stage.
 */
package com.fennenex.billing.paymentprocessor

import com.android.billingclient.api.Purchase

interface PaymentProcessor {
    fun processPaymentStart(purchase: Purchase)

    fun processPaymentEnd(purchase: Purchase)
}
