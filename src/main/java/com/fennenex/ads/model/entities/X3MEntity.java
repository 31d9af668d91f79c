/*
 * Gson model for an ad configuration: a security token, a key and four ad unit ids, plus an
 * integer flag read through isEnable().
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class X3MEntity {
    @Expose
    @SerializedName("securityToken")
    private String securityToken;

    /**
     * Stored as an int from JSON rather than a boolean; a missing key leaves it 0.
     */
    @Expose
    @SerializedName("abierto")
    private int isEnable;

    @Expose
    @SerializedName("android_key")
    private String key;

    @Expose
    @SerializedName("banner_id")
    private String bannerId;

    @Expose
    @SerializedName("interstitial_id")
    private String interstitialId;

    @Expose
    @SerializedName("rewarded_id")
    private String rewardedId;

    @Expose
    @SerializedName("rewarded_backup_id")
    private String rewardedBackupId;

    /**
     * True only when the flag is exactly 1; 0, 2 or a missing key all give false.
     */
    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getKey() {
        return key;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getRewardedId() {
        return rewardedId;
    }

    public String getRewardedBackupId() {
        return rewardedBackupId;
    }
}
