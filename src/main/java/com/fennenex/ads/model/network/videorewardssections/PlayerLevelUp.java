package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.PlayerLevelUpEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class PlayerLevelUp {
    private boolean isEnabled = false;
    private float saveTimePct = 0;

    private PlayerLevelUp() {}

    public static PlayerLevelUp newInstance(PlayerLevelUpEntity entity) {
        PlayerLevelUp configuration = new PlayerLevelUp();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.saveTimePct = entity.getSaveTimePct();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public float getSaveTimePct() {
        return saveTimePct;
    }
}
