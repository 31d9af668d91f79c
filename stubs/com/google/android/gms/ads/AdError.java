// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here).
package com.google.android.gms.ads;

/** Why an ad could not be loaded or shown. */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
