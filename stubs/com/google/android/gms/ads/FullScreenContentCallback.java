// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here): no full-screen ad is ever shown, so these are never called here.
package com.google.android.gms.ads;

/** Events of a full-screen ad while it is on screen; each does nothing unless overridden. */
public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
