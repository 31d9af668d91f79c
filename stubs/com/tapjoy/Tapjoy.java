// Stand-in for the Tapjoy SDK (not served by the registries here): connecting always fails, so the
// SDK stays unconnected, placements have no content, and user tags, levels and purchases are
// recorded nowhere.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.Hashtable;

/** Entry point of the offerwall SDK. */
public final class Tapjoy {

    private Tapjoy() {
    }

    /** Reports a failed connection to the listener at once. */
    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags,
                               TJConnectListener listener) {
        if (listener != null) {
            listener.onConnectFailure(TJError.CONNECT_FAILED, "Tapjoy is not available");
        }
    }

    public static boolean isConnected() {
        return false;
    }

    public static void setDebugEnabled(boolean enable) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void addUserTag(String tag) {
    }

    public static void removeUserTag(String tag) {
    }

    public static void setUserLevel(int userLevel) {
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature,
                                     String campaignId) {
    }
}
