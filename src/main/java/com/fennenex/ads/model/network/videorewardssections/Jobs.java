/*
 * Copies one section's video reward settings from a parsed entity into an object that has no
 * setters. newInstance always returns an instance, so callers need no null check on the result.
 */
package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.JobsEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section with zero amounts.
 */
public class Jobs {
    private boolean isEnabled = false;
    private float extraBonusPct = 0;
    private float extraCashPct = 0;
    private float extraDays = 0;

    /**
     * Private, so instances come only from newInstance.
     */
    private Jobs() {}

    public static Jobs newInstance(JobsEntity entity) {
        Jobs configuration = new Jobs();
        // A missing section yields the defaults: disabled, with all three amounts at zero.
        if (entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.extraBonusPct = entity.getExtraBonusPct();
        configuration.extraCashPct = entity.getExtraCashPct();
        configuration.extraDays = entity.getExtraDays();
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public float getExtraBonusPct() {
        return extraBonusPct;
    }

    public float getExtraCashPct() {
        return extraCashPct;
    }

    public float getExtraDays() {
        return extraDays;
    }
}
