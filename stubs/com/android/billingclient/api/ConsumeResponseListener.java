// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// consumeAsync, which is always BILLING_UNAVAILABLE.
package com.android.billingclient.api;

/** Receives the outcome of {@link BillingClient#consumeAsync}. */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
