// Stand-in for the Tappx ads SDK (not served by the registries here).
package com.tappx.sdk.android;

/** Receives the events of one interstitial. */
public interface TappxInterstitialListener {
    void onInterstitialLoaded(TappxInterstitial tappxInterstitial);

    void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError error);

    void onInterstitialShown(TappxInterstitial tappxInterstitial);

    void onInterstitialClicked(TappxInterstitial tappxInterstitial);

    void onInterstitialDismissed(TappxInterstitial tappxInterstitial);
}
