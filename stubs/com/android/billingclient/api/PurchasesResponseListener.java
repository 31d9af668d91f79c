// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// queryPurchasesAsync, which finds no purchase unless a test has opened the store.
package com.android.billingclient.api;

import java.util.List;

/** Receives the outcome of {@link BillingClient#queryPurchasesAsync}. */
public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
