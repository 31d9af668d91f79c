package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.LevelUpEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class LevelUp {
    private boolean isEnabled = false;
    private float extraCoinsPct = 0;

    private LevelUp() {}

    public static LevelUp newInstance(LevelUpEntity entity) {
        LevelUp configuration = new LevelUp();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraCoinsPct = entity.getExtraCoinsPct();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public float getExtraCoinsPct() {
        return extraCoinsPct;
    }
}
