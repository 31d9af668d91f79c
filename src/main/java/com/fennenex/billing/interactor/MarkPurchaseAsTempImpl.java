/*
 * Registers a purchase with the server as temporary. execute stores the purchase and callback and
 * queues the object on the thread executor. run then posts the payload to
 * InAPPPurchases/insertTemp up to three times, and posts onTempSuccess or onTempError through
 * mainThread.
 */
package com.fennenex.billing.interactor;

import com.android.billingclient.api.Purchase;
import com.fennenex.billing.model.BillingResponseEntity;
import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MarkPurchaseAsTempImpl extends InteractorImpl implements MarkPurchaseAsTemp {
    private static final int MAX_RETRIES = 3;
    private Purchase purchase;
    private MarkPurchaseAsTemp.Callback callback;

    @Override
    public void run() {
        String data = obtainData();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("data", data);
        boolean isSuccess = false;
        int it = 0;
        // Up to three attempts; IOExceptions, responses that fail to parse and responses
        // ErrorManager flags as errors all lead to another try.
        while (it++ < MAX_RETRIES && !isSuccess) {
            try {
                String result = Connect.getInstance().execute("InAPPPurchases/insertTemp", dataMap);
                try {
                    BillingResponseEntity billingResponseEntity = gson.fromJson(result, BillingResponseEntity.class);
                    if (!ErrorManager.isError(billingResponseEntity)) {
                        isSuccess = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                // network failure: try again on the next iteration
            }

        }

        if (isSuccess) notifyOnSuccess();
        else notifyOnError();
    }

    private void notifyOnError() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onTempError();
            }
        });
    }

    private void notifyOnSuccess() {
        mainThread.post(() -> callback.onTempSuccess(purchase));
    }

    /**
     * Unlike the final report, the payload is the raw purchase JSON with no country or price
     * fields, joined as json#ticket#signature before Functions.encriptar_chorizo.
     */
    private String obtainData() {
        return Functions.encriptar_chorizo(String.format("%s#%s#%s", purchase.getOriginalJson(), Config.ticket, purchase.getSignature()), Config.config_private_key_chorizo);
    }

    @Override
    public void execute(Purchase purchase, MarkPurchaseAsTemp.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.purchase = purchase;
        threadExecutor.run(this);
    }
}
