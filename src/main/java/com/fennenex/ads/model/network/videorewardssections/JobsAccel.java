package com.fennenex.ads.model.network.videorewardssections;

import com.fennenex.ads.model.entities.videorewardssections.JobsAccelEntity;

/**
 * Video reward settings of one section. A null entity gives a disabled section.
 */
public class JobsAccel {
    private boolean isEnabled = false;

    private JobsAccel() {}

    public static JobsAccel newInstance(JobsAccelEntity entity) {
        JobsAccel configuration = new JobsAccel();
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
