// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here).
package com.google.android.gms.ads;

/** Why an ad could not be loaded. */
public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
