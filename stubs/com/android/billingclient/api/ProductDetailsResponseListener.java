// Stand-in for the Google Play Billing client library (see BillingClient): told the outcome of
// queryProductDetailsAsync, which finds no product unless a test has opened the store.
package com.android.billingclient.api;

import java.util.List;

/** Receives the outcome of {@link BillingClient#queryProductDetailsAsync}. */
public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
