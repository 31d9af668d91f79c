package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Video rewards config: a global flag and the per-section settings. An absent "sections" key
 * leaves getSections returning null.
 */
public class VideoRewardsEntity {

    //region Variables
    @Expose @SerializedName("enabled") private boolean isEnabled;
    @Expose @SerializedName("sections") private VideoRewardsSectionsEntity sections;
    //endregion

    //region Getters
    public boolean isEnabled() {
        return isEnabled;
    }

    public VideoRewardsSectionsEntity getSections() {
        return sections;
    }
    //endregion
}
