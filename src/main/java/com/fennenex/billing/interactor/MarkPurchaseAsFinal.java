/*
 * Contract for reporting a completed purchase and its product details to the server, answered
 * through onFinalSuccess or onFinalError.
 */
package com.fennenex.billing.interactor;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.executor.Interactor;

public interface MarkPurchaseAsFinal extends Interactor {
    void execute(Purchase purchase, ProductDetails productDetails, Callback callback);

    interface Callback extends Interactor.Callback {
        void onFinalSuccess(Purchase purchase);

        void onFinalError();
    }
}
