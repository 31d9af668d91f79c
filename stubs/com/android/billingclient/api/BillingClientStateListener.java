// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// startConnection, which is BILLING_UNAVAILABLE unless a test has opened the store.
package com.android.billingclient.api;

/** Receives the outcome of {@link BillingClient#startConnection}. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
