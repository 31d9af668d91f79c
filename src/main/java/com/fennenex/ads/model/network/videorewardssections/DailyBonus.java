package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.DailyBonusEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section.
 */
public class DailyBonus {
    private boolean isEnabled = false;

    private DailyBonus() {}

    public static DailyBonus newInstance(DailyBonusEntity entity) {
        DailyBonus configuration = new DailyBonus();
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
