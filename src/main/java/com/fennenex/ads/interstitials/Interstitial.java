/*
 * Contract each ad-network interstitial wrapper fulfils so InterstitialManager can load, show and
 * check them, forward activity lifecycle and back presses, record shown placements and send
 * request metrics without knowing the network.
 */
package com.fennenex.ads.interstitials;

import android.app.Activity;

import com.fennenex.ads.model.AdAction;

/**
 * Interfaz para la implementación de Interstitials con diferentes proveedores.
 */
public interface Interstitial {

    void show(AdAction adAction);
    void setPlacement(Object adAction, String network, String adType);
    boolean isLoaded();
    void requestNewInterstitial(AdAction adAction);
    void onStart(Activity activity);
    void onResume(Activity activity);
    void onPause(Activity activity);
    void onStop(Activity activity);
    void onDestroy(Activity activity);
    boolean onBackPressed();
    void sendRequestMetric(AdAction action);
}
