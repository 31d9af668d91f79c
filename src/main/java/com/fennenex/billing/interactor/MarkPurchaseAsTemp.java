/*
 * Contract for registering a purchase with the server as temporary, answered through onTempSuccess
 * or onTempError.
 */
package com.fennenex.billing.interactor;

import com.android.billingclient.api.Purchase;
import com.fennenex.executor.Interactor;

public interface MarkPurchaseAsTemp extends Interactor {
    void execute(Purchase purchase, Callback callback);

    interface Callback extends Interactor.Callback {
        void onTempSuccess(Purchase purchase);

        void onTempError();
    }
}
