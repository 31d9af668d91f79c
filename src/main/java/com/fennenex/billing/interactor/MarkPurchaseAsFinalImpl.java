/*
 * Reports a completed in-app purchase to the server and, once the server accepts it, passes it on
 * to analytics and attribution services. execute stores the purchase, product details and
 * callback, then hands the object to the thread executor. run then builds the payload, posts it to
 * InAPPPurchases/insertPago up to three times, and posts onFinalSuccess or onFinalError through
 * mainThread. The payload joins the enriched purchase JSON with Config.ticket, the signature and
 * an optional extra parameter, and passes the result through Functions.encriptar_chorizo.
 */
package com.fennenex.billing.interactor;

import android.os.Bundle;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.billing.model.BillingResponseEntity;
import com.fennenex.busevents.events.OnFacebookEvent;
import com.fennenex.connect.Connect;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkPurchaseAsFinalImpl extends InteractorImpl implements MarkPurchaseAsFinal {
    /**
     * Total attempts, not extra retries: the test it++ < 3 admits it = 0, 1 and 2.
     */
    private static final int MAX_RETRIES = 3;
    private FirebaseAnalytics firebaseAnalytics;
    private Purchase purchase;
    private ProductDetails skuDetails;
    private MarkPurchaseAsFinal.Callback callback;
    /**
     * Optional; when non-null it becomes a fourth #-separated field of the payload.
     */
    private String extraParam;

    public MarkPurchaseAsFinalImpl(FirebaseAnalytics firebaseAnalytics, @Nullable String extraParam) {
        this.firebaseAnalytics = firebaseAnalytics;
        this.extraParam = extraParam;
    }

    @Override
    public void run() {
        String data = obtainData();
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("data", data);
        boolean isSuccess = false;
        int it = 0;
        // A network IOException, a response that ErrorManager flags as an error and a parsing
        // exception all lead to another attempt.
        while (it++ < MAX_RETRIES && !isSuccess) {
            try {
                String result = Connect.getInstance().execute("InAPPPurchases/insertPago", dataMap);
                try {
                    // The raw response goes to updateData before the success check; a
                    // JSONException there is only printed and does not stop the response from
                    // being judged.
                    updateData(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    BillingResponseEntity billingResponseEntity = gson.fromJson(result, BillingResponseEntity.class);
                    if (!ErrorManager.isError(billingResponseEntity)) {
                        // isSuccess is set before the third-party reports, so an exception thrown
                        // while reporting is caught below, skips the remaining reports, and still
                        // ends the loop as a success.
                        isSuccess = true;
                        notifyToThirdPartiesApis(billingResponseEntity.getInAPPPurchasesEntity().getBenefit());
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
                callback.onFinalError();
            }
        });
    }

    private void notifyOnSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onFinalSuccess(purchase);
            }
        });
    }

    /**
     * Reports go in turn to Facebook via the event bus, Tapjoy, Firebase and the attribution
     * manager; Facebook and Firebase get the server's benefit, while attribution gets the store
     * price.
     */
    private void notifyToThirdPartiesApis(double benefit) {
        notifyFacebookBenefit(benefit);
        notifyTapjoy();

        Map<String, Object> map = new HashMap<>();
        map.put("af_revenue", benefit);
        map.put("af_content_id", skuDetails.getProductId());
        map.put("af_currency", Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
        sendPurchaseEventToFirebase(benefit);
        final String price_currency = Objects.requireNonNull(skuDetails
                .getOneTimePurchaseOfferDetails()).getPriceCurrencyCode();
        // The float quotient is round-tripped through a string: 1990000 micros give 1.99f, printed
        // as 1.99 and parsed to the double 1.99, not the widened float 1.9900000095367432.
        final String price_long = String.valueOf(skuDetails.getOneTimePurchaseOfferDetails()
                .getPriceAmountMicros() / 1000000f);

        AttributionManager.getInstance()
                .trackPurchaseEvent(
                        Double.parseDouble(price_long),
                        price_currency,
                        purchase.getOrderId());
    }

    private void sendPurchaseEventToFirebase(double benefit) {
        Bundle bundle = new Bundle();
        bundle.putString("value", benefit + "");
        bundle.putString("currency", Objects.requireNonNull(skuDetails.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
        bundle.putString("price", skuDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
        bundle.putString("item_id", skuDetails.getProductId());
        firebaseAnalytics.logEvent("ftb_in_app_purchase", bundle);
    }

    private void notifyTapjoy() {
        Tapjoy.trackPurchase(purchase.getOriginalJson(), null, null, null);
    }

    private void notifyFacebookBenefit(double benefit) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency",
                Objects.requireNonNull(skuDetails
                        .getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
        parameters.putString("fb_content_id", skuDetails.getProductId());
        parameters.putDouble("benefit", benefit);
        parameters.putDouble("price_value", skuDetails.getOneTimePurchaseOfferDetails()
                .getPriceAmountMicros() / 1000000f);

        OnFacebookEvent facebookEvent = new OnFacebookEvent("purchase", parameters);
        EventBus.getDefault().post(facebookEvent);
    }

    /**
     * Adds the user's country under pais, plus the store currency, the formatted price and the
     * float price, to the purchase JSON; if JSON handling fails, the untouched original JSON is
     * used.
     */
    private String obtainData() {
        String json;
        try {
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            jsonObject.put("pais", UserManager.getInstance().getUser().getCountry());
            jsonObject.put("currency", Objects.requireNonNull(skuDetails
                    .getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
            jsonObject.put("price", Objects.requireNonNull(skuDetails
                    .getOneTimePurchaseOfferDetails()).getFormattedPrice());
            jsonObject.put("price_long", Objects.requireNonNull(skuDetails
                    .getOneTimePurchaseOfferDetails()).getPriceAmountMicros() / 1000000f);
            json = jsonObject.toString();
        } catch (JSONException e) {
            json = purchase.getOriginalJson();
            e.printStackTrace();
        }
        // Joined as json#ticket#signature, with #extraParam appended when one was given, then
        // passed to Functions.encriptar_chorizo with Config.config_private_key_chorizo.
        final String sinCifrar;
        if (extraParam == null) {
            sinCifrar = String.format("%s#%s#%s", json, Config.ticket, purchase.getSignature());
        } else {
            sinCifrar = String.format("%s#%s#%s#%s", json, Config.ticket, purchase.getSignature(), extraParam);
        }
        return Functions.encriptar_chorizo(sinCifrar,
                Config.config_private_key_chorizo);
    }

    @Override
    public void execute(Purchase purchase, ProductDetails productDetails, MarkPurchaseAsFinal.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.purchase = purchase;
        this.skuDetails = productDetails;
        threadExecutor.run(this);
    }
}
