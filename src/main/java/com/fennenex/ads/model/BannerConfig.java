/*
 * Decides per screen whether to show a banner, using a map of show probabilities keyed by
 * location.
 */
package com.fennenex.ads.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class BannerConfig {

    //region Variables
    private Map<AdLocation, Float> ocurrency = new HashMap<>();
    private Random random = new Random();
    //endregion

    // El constructor debe ser privado, para obligar a crear la instancia a partir de newInstance
    private BannerConfig() {

    }

    /**
     * Keys go through AdLocation.getAdLocation, so unknown ids share UNKNOWN and only the last one
     * iterated keeps its value; a null config leaves the map empty.
     */
    public static BannerConfig newInstance(Map<String, Float> config) {
        BannerConfig bannerConfig = new BannerConfig();

        Map<AdLocation, Float> ocurrency = new HashMap<>();
        if (config != null) {
            for (String key : config.keySet()) {
                ocurrency.put(AdLocation.getAdLocation(key), config.get(key));
            }
            bannerConfig.ocurrency = ocurrency;
        }

        return bannerConfig;
    }

    /**
     * An empty map gives false. A missing location counts as 1.0 and always shows, because
     * nextFloat stays below 1. A value of 0.25 shows about one call in four.
     */
    public boolean hasToShowAd(AdLocation adLocation) {
        if (ocurrency.isEmpty()) {
            return false;
        }

        Float ad = 1.0f;

        if (ocurrency.containsKey(adLocation)) {
            ad = ocurrency.get(adLocation);
        }

        if (ad == 0.0f) {
            return false;
        }

        return random.nextFloat() <= ad;
    }
}
