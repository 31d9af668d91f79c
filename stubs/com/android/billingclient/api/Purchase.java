// Stand-in for the Google Play Billing client library (see BillingClient): a purchase made in the
// store. The stand-in client makes one only in a store that a test has opened.
package com.android.billingclient.api;

import java.util.List;

/** One purchase, as the store reports it. */
public final class Purchase {

    /** Values of {@link #getPurchaseState()}. */
    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }

    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final String purchaseToken;
    private final int purchaseState;
    private final List<String> products;

    Purchase(String originalJson, String signature, String orderId, String purchaseToken,
             int purchaseState, List<String> products) {
        this.originalJson = originalJson;
        this.signature = signature;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.products = products;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /** The product ids bought. */
    public List<String> getProducts() {
        return products;
    }

    /** The same product ids as {@link #getProducts()}, under their older name. */
    public List<String> getSkus() {
        return products;
    }
}
