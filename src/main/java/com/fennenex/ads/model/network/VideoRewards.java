/*
 * Builds the video rewards settings from the parsed entity: a boolean enabled flag plus a
 * VideoRewardsSections built from the entity's sections. getSections never returns null, because
 * both the field default and its replacement come from VideoRewardsSections.newInstance, which
 * always returns a new object.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.VideoRewardsEntity;

public class VideoRewards {
    private boolean isEnabled = false;
    private VideoRewardsSections sections = VideoRewardsSections.newInstance(null);

    private VideoRewards() {}

    public static VideoRewards newInstance(VideoRewardsEntity entity) {
        VideoRewards configuration = new VideoRewards();
        if(entity == null) {
            return configuration;
        }

        configuration.isEnabled = entity.isEnabled();
        configuration.sections = VideoRewardsSections.newInstance(entity.getSections());
        return configuration;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public VideoRewardsSections getSections() {
        return sections;
    }
}
