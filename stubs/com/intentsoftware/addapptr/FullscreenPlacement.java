// Stand-in for the AddApptr AATKit ads SDK (not served by the registries here): no interstitial ever fills.
package com.intentsoftware.addapptr;

/** A full-screen ad placement. */
public class FullscreenPlacement {

    public boolean hasAd() {
        return false;
    }

    /** Shows the ad if one is loaded; none ever is, so nothing shows. */
    public boolean show() {
        return false;
    }
}
