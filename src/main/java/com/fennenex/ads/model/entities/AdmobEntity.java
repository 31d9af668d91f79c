package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only "abierto" equal to exactly 1 enables it. The unit ids and the token arrive encoded and are
 * decoded by AdmobConfig. Any absent key leaves its getter returning null.
 */
public class AdmobEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("securityToken") private String securityToken;
    @Expose @SerializedName("android_banner_id") private String bannerUnitId;
    @Expose @SerializedName("android_interstitial_id") private String interstitialUnitId;
    @Expose @SerializedName("android_win_match_interstitial_id") private String winMatchInterstitialUnitId;
    @Expose @SerializedName("android_newspaper_id") private String newspaperUnitId;
    @Expose @SerializedName("android_rewarded_id") private String rewardedVideoUnitId;
    //endregion

    //region Getters
    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public String getWinMatchInterstitialUnitId() {
        return winMatchInterstitialUnitId;
    }

    public String getNewspaperUnitId() {
        return newspaperUnitId;
    }

    public String getRewardedVideoUnitId() {
        return rewardedVideoUnitId;
    }
    //endregion
}
