// Stand-in for the Google Mobile Ads SDK (play-services-ads, not served by the registries here): named only as the key of network extras.
package com.google.ads.mediation.admob;

/** The AdMob network adapter. */
public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
