package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.SummerBoosterEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section.
 */
public class SummerBooster {
    private boolean isEnabled = false;

    private SummerBooster() {}

    public static SummerBooster newInstance(SummerBoosterEntity entity) {
        SummerBooster configuration = new SummerBooster();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
