package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.MatchesEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class Matches {
    private boolean isEnabled = false;
    private float extraCashPct = 0;

    private Matches() {}

    public static Matches newInstance(MatchesEntity entity) {
        Matches configuration = new Matches();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraCashPct = entity.getExtraCashPct();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public float getExtraCashPct() {
        return extraCashPct;
    }
}
