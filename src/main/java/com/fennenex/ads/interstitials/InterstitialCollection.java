/*
 * Keeps one Interstitial per InterstitialType in a map, so callers can look up, add or iterate ad
 * sources. The FullscreenPlacement constructor stores the placement, wrapped, as the ADDAPPTR
 * entry. The AdAction lookup ignores its argument and returns that entry, or null if none was put.
 */
package com.fennenex.ads.interstitials;

import com.fennenex.ads.interstitials.model.AddapptrInterstitialImpl;
import com.fennenex.ads.model.AdAction;
import com.intentsoftware.addapptr.FullscreenPlacement;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class InterstitialCollection {
    /**
     * Keyed by type, so adding a second interstitial of the same type replaces the first.
     */
    private Map<InterstitialType, Interstitial> interstitials;

    public InterstitialCollection() {
        this.interstitials = new HashMap<>();
    }

    public InterstitialCollection(FullscreenPlacement addapptrInterstitial) {
        this.interstitials = new HashMap<>();
        this.interstitials.put(InterstitialType.ADDAPPTR, new AddapptrInterstitialImpl(addapptrInterstitial));
    }

    public Interstitial getInterstitial(AdAction adPlacement) {
        //We can currently use AddApptr in any AdPlacement
        return this.interstitials.get(InterstitialType.ADDAPPTR);
    }

    public Interstitial getInterstitial(InterstitialType type) {
        return this.interstitials.get(type);
    }

    public void addInterstitial(InterstitialType type, Interstitial interstitial) {
        this.interstitials.put(type, interstitial);
    }

    /**
     * Returns the HashMap's live values view, so later adds appear in it and its order is not
     * insertion order.
     */
    public Collection<Interstitial> getAll() {
        return this.interstitials.values();
    }


}
