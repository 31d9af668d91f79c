// Stand-in for the AddApptr AATKit ads SDK (not served by the registries here): no video ever fills.
package com.intentsoftware.addapptr;

/** A rewarded video placement. */
public class RewardedVideoPlacement {

    public boolean hasAd() {
        return false;
    }

    /** Shows the video if one is loaded; none ever is, so nothing shows. */
    public boolean show() {
        return false;
    }
}
