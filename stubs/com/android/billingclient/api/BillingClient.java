// Stand-in for the Google Play Billing client library (com.android.billingclient.api.BillingClient):
// there is no billing service, so the connection always reports BILLING_UNAVAILABLE, queries find no
// products and no purchases, and nothing can be bought or consumed; only a test's own call
// (setPaidForTest) makes it a store where every purchase is paid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Connection to the store's billing service, which is never available here unless a test makes it so. */
public class BillingClient {

    /** Response codes carried by {@link BillingResult#getResponseCode()}. */
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    /** Kinds of product that can be queried. */
    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    private static final String UNAVAILABLE_MESSAGE = "Billing service unavailable on device.";

    /** The price of every product in the store that a test opens (the stand-in has no price list). */
    private static final String PRICE = "$0.99";
    private static final long PRICE_MICROS = 990000;
    private static final String CURRENCY = "USD";

    /** Set only by a test's own call: the store is open and every purchase flow ends paid. */
    private static boolean paidForTest;
    /** The store's purchases not consumed yet (while a test keeps the store open). */
    private static final List<Purchase> owned = new ArrayList<>();
    private static int orders;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final String packageName;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener, String packageName) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
        this.packageName = packageName;
    }

    /**
     * For a test only (nothing in the app or the start command calls it): true opens the store, where
     * each product asked for is sold at one price and each purchase flow ends paid; false (as
     * at the start) makes billing unavailable again. Either way the store forgets its purchases.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
        owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult unavailable() {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, UNAVAILABLE_MESSAGE);
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /** Ready once connected to a store that a test has opened; never otherwise. */
    public boolean isReady() {
        return connected;
    }

    public void startConnection(BillingClientStateListener listener) {
        connected = paidForTest;
        listener.onBillingSetupFinished(connected ? ok() : unavailable());
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * In an open store the product is bought and paid at once: the purchase (its order, token and
     * product) reaches the listener on the main thread, as the store's purchase screen would end.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected)
            return unavailable();
        String productId = params.getProductDetailsParamsList().get(0).getProductDetails().getProductId();
        orders++;
        String orderId = String.format("GPA.0000-0000-0000-%05d", orders);
        String token = "token-" + orders + "-" + Long.toHexString(System.nanoTime());
        String json;
        try {
            json = new JSONObject()
                    .put("orderId", orderId)
                    .put("packageName", packageName)
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", token)
                    .put("quantity", 1)
                    .put("acknowledged", false)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // Nothing signs it: the stand-in holds no store key.
        Purchase purchase = new Purchase(json, "", orderId, token, Purchase.PurchaseState.PURCHASED,
                Collections.singletonList(productId));
        owned.add(purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        new Handler(Looper.getMainLooper()).post(() -> purchasesUpdatedListener.onPurchasesUpdated(ok(), purchases));
        return ok();
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!connected) {
            listener.onConsumeResponse(unavailable(), params.getPurchaseToken());
            return;
        }
        boolean consumed = owned.removeIf(p -> p.getPurchaseToken().equals(params.getPurchaseToken()));
        listener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, ""),
                params.getPurchaseToken());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        if (!connected) {
            listener.onProductDetailsResponse(unavailable(), Collections.emptyList());
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList())
            details.add(new ProductDetails(product.getProductId(),
                    new ProductDetails.OneTimePurchaseOfferDetails(PRICE, PRICE_MICROS, CURRENCY)));
        listener.onProductDetailsResponse(ok(), details);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        if (!connected) {
            listener.onQueryPurchasesResponse(unavailable(), Collections.emptyList());
            return;
        }
        listener.onQueryPurchasesResponse(ok(), new ArrayList<>(owned));
    }

    public static final class Builder {

        private final String packageName;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.packageName = context.getPackageName();
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /** Told of each purchase that a flow ends with (only in a store that a test has opened). */
        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener, packageName);
        }
    }
}
