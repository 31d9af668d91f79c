// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// consumeAsync, which is BILLING_UNAVAILABLE unless a test has opened the store.
package com.android.billingclient.api;

/** Receives the outcome of {@link BillingClient#consumeAsync}. */
public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
