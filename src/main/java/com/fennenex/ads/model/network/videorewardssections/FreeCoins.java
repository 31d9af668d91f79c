package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.FreeCoinsEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class FreeCoins {
    private boolean isEnabled = false;
    private int extraCoins = 0;

    private FreeCoins() {}

    public static FreeCoins newInstance(FreeCoinsEntity entity) {
        FreeCoins configuration = new FreeCoins();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraCoins = entity.getExtraCoins();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getExtraCoins() {
        return extraCoins;
    }
}
