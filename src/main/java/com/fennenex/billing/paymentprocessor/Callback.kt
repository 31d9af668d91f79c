/*
 * Listener told whether a payment finished processing or failed.
 */
package com.fennenex.billing.paymentprocessor

interface Callback {
    fun paymentProcessed()

    fun paymentError()
}
