/*
 * Routes every tracking call to the AdjustManager singleton, behind a lazily created singleton of
 * its own. init must run first because it alone sets attributionPlatform. Before that, each other
 * instance method dereferences a null field and throws NullPointerException.
 */
package com.fennenex.attribution;

import android.app.Application;

import com.drabenex.xmediator.core.api.entities.ImpressionData;
import com.fennenex.attribution.adjust.AdjustManager;

import java.util.Map;

public class AttributionManager {

    private static final String TAG = "AttributionManager";

    //Singleton
    public volatile static AttributionManager instance;

    //Platform
    private AdjustManager attributionPlatform;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            instance = new AttributionManager();
        }
        return instance;
    }

    //Init
    public void init(Application appContext) {
        // AdjustManager is initialised with the Application before it is stored as the platform.
        AdjustManager.getInstance().init(appContext);
        attributionPlatform = AdjustManager.getInstance();
    }

    //Funcionalidad de los AnalyticsPlatform/AttributionPlatform
    public void addGoogleIdSessionParameter() {
        attributionPlatform.addGoogleIdSessionParameter();
    }

    public void addUserSessionParameter() {
        attributionPlatform.addUserSessionParameter();
    }

    public void trackEvent(String event) {
        attributionPlatform.trackEvent(event);
    }

    public void trackEvent(String event, String params) {
        attributionPlatform.trackEvent(event, params);
    }

    public void trackEvent(String event, Map<String, String> params) {
        attributionPlatform.trackEvent(event, params);
    }

    /**
     * The event name is fixed to AttributionEvents.PURCHASED; callers supply only revenue,
     * currency code and order id.
     */
    public void trackPurchaseEvent(double revenue, String currencyCode, String orderId) {
        attributionPlatform.trackPurchaseEvent(AttributionEvents.PURCHASED, revenue, currencyCode, orderId);
    }

    public String getAttributionDataToString() {
        return attributionPlatform.getAttributionDataToString();
    }

    public void trackX3mRevenue(ImpressionData impressionData) {
        attributionPlatform.trackX3mRevenue(impressionData);
    }
}
