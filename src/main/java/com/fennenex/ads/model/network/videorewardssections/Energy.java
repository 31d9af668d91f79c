package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.EnergyEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class Energy {
    private boolean isEnabled = false;
    private int extraEnergy = 0;

    private Energy() {}

    public static Energy newInstance(EnergyEntity entity) {
        Energy configuration = new Energy();
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraEnergy = entity.getExtraEnergy();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public int getExtraEnergy() {
        return extraEnergy;
    }
}
