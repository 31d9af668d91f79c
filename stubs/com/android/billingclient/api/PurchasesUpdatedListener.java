// Stand-in for the Google Play Billing client library (see BillingClient): told of new
// purchases; the stand-in client calls it only in a store that a test has opened.
package com.android.billingclient.api;

import androidx.annotation.Nullable;

import java.util.List;

/** Receives the purchases made through a purchase flow. */
public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases);
}
