/*
 * Callback with no arguments, called once ads have been initialized.
 */
package com.fennenex.ads.fmads;

public interface AdsInitializedCallback {
    void onAdsInitialized();
}
