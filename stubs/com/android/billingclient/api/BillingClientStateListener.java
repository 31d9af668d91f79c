// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// startConnection, which is always BILLING_UNAVAILABLE.
package com.android.billingclient.api;

/** Receives the outcome of {@link BillingClient#startConnection}. */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
