package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.TournamentsEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section.
 */
public class Tournaments {
    private boolean isEnabled = false;

    private Tournaments() {}

    public static Tournaments newInstance(TournamentsEntity entity) {
        Tournaments configuration = new Tournaments();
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
