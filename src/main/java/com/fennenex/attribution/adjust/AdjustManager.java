/*
 * Wraps the Adjust SDK behind the shared instance from getInstance. init configures and starts the
 * SDK, hooks activity resume and pause into it and reports an app launch. After that, the tracking
 * methods turn app event names into Adjust events through the AdjustEvents token table, and
 * trackX3mRevenue forwards ad impression revenue. init must run before any tracking call, because
 * it creates the token table those calls read. The attribution listener stores the latest
 * attribution for getAttributionDataToString.
 */
package com.fennenex.attribution.adjust;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;

import java.util.HashMap;
import java.util.Map;

public class AdjustManager {

    private static final String TAG = "AdjustManager";
    public static volatile AdjustManager instance;
    /**
     * Latest attribution from the SDK callback; it stays null until that callback fires.
     */
    private AdjustAttribution attributionData;
    /**
     * Built in init; every tracking method dereferences it, so none of them can run before init.
     */
    private AdjustEvents events;

    public static AdjustManager getInstance() {
        if (instance == null) instance = new AdjustManager();
        return instance;
    }

    /**
     * Listeners are attached before Adjust.initSdk so they are in place for the SDK's first
     * callbacks. The key comes from the adjust_key string resource, the environment is fixed to
     * production and SDK logging is suppressed.
     */
    public void init(Application application) {
        events = new AdjustEvents();
        String key = application.getString(R.string.adjust_key);
        LogLevel logLevel = LogLevel.SUPRESS;

        AdjustConfig config = new AdjustConfig(application.getApplicationContext(), key, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(logLevel);
        setOnAttributionChangedListener(config);
        setOnEventTrackingSucceededListener(config);
        setOnEventTrackingFailedListener(config);
        setOnSessionTrackingSucceededListener(config);
        setOnSessionTrackingFailedListener(config);
        setOnDeeplinkResponseListener(config);
        Adjust.initSdk(config);

        // The app_launch event at the end relies on events having been created at the top of this
        // method.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        trackEvent("app_launch");
    }

    /**
     * Removing first replaces any earlier value, so a later call after a user change leaves one
     * id_user entry; server id s1 and user 42 give s1:42.
     */
    public void addUserSessionParameter() {
        Adjust.removeGlobalCallbackParameter("id_user");
        Adjust.addGlobalCallbackParameter("id_user", String.format("%s:%s", Config.getServerId(), UserManager.getInstance().getUser().getId()));
    }

    public void addGoogleIdSessionParameter() {
    }


    private void setOnAttributionChangedListener(AdjustConfig config) {
        // Each change overwrites the previous value, so only the most recent attribution is kept.
        config.setOnAttributionChangedListener(attributionData -> {
            Log.d(TAG, "Attribution callback called!");
            Log.d(TAG, "Attribution: " + attributionData.toString());
            AdjustManager.this.attributionData = attributionData;
        });
    }

    private void setOnEventTrackingSucceededListener(AdjustConfig config) {
        config.setOnEventTrackingSucceededListener(succsessData -> {
            Log.d(TAG, "Event success callback called!");
            Log.d(TAG, "Event success data: " + succsessData.toString());
        });
    }

    private void setOnEventTrackingFailedListener(AdjustConfig config) {
        config.setOnEventTrackingFailedListener(failureData -> {
            Log.d(TAG, "Event failure callback called!");
            Log.d(TAG, "Event failure data: " + failureData.toString());
        });
    }

    private void setOnSessionTrackingSucceededListener(AdjustConfig config) {
        config.setOnSessionTrackingSucceededListener(succsessData -> {
            Log.d(TAG, "Session success callback called!");
            Log.d(TAG, "Session success data: " + succsessData.toString());
        });
    }

    private void setOnSessionTrackingFailedListener(AdjustConfig config) {
        config.setOnSessionTrackingFailedListener(failureData -> {
            Log.d(TAG, "Session failure callback called!");
            Log.d(TAG, "Session failure data: " + failureData.toString());
        });
    }

    private void setOnDeeplinkResponseListener(AdjustConfig config) {
        // Only logs the link; returning true lets the SDK go on and open the deferred deep link
        // itself.
        config.setOnDeferredDeeplinkResponseListener(deeplink -> {
            Log.d(TAG, "Deferred deep link callback called!");
            Log.d(TAG, "Deep link URL: " + deeplink);
            return true;
        });
    }

    public void trackEvent(String event) {
        HashMap<String, String> params = new HashMap<>();
        trackEvent(event, params);
    }

    /**
     * The single value is sent as a callback parameter under the key value.
     */
    public void trackEvent(String event, String value) {
        HashMap<String, String> params = new HashMap<>();
        params.put("value", value);
        trackEvent(event, params);
    }

    /**
     * Each map entry becomes one callback parameter, and an empty map sends the bare event; an
     * unlisted name gives a null token.
     */
    public void trackEvent(String event, Map<String, String> params) {
        AdjustEvent adjustEvent = new AdjustEvent(this.events.getToken(event));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            adjustEvent.addCallbackParameter(entry.getKey(), entry.getValue());
        }
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Sets revenue in the given currency plus the store order id, which Adjust uses to drop repeat
     * reports of one order; no callback parameters are added.
     */
    public void trackPurchaseEvent(String event, double price, String currency, String orderId) {
        AdjustEvent adjustEvent = new AdjustEvent(this.events.getToken(event));
        adjustEvent.setRevenue(price, currency);
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public String getAttributionDataToString() {
        if (attributionData == null) return "";
        return attributionData.toString();
    }

    /**
     * Source is publisher and currency is fixed to USD; the impression's placement id becomes the
     * ad unit and its ad space the placement.
     */
    public void trackX3mRevenue(ImpressionData impressionData) {
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("publisher");
        adRevenue.setRevenue(impressionData.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(impressionData.getAdNetwork());
        adRevenue.setAdRevenueUnit(impressionData.getPlacementId());
        adRevenue.setAdRevenuePlacement(impressionData.getAdSpace());
        Adjust.trackAdRevenue(adRevenue);
    }

    /**
     * Only resume and pause are forwarded, which the SDK uses for session tracking; the other
     * hooks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(final Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
