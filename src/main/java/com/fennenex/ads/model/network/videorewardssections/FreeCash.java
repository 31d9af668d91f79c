package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.FreeCashEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class FreeCash {
    private boolean isEnabled = false;
    private int extraCash = 0;

    private FreeCash() {}

    public static FreeCash newInstance(FreeCashEntity entity) {
        FreeCash configuration = new FreeCash();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraCash = entity.getExtraCash();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getExtraCash() {
        return extraCash;
    }
}
