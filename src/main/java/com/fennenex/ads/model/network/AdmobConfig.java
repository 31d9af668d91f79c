/*
 * Turns a parsed AdmobEntity into the runtime AdmobConfig. The constructor is private, so
 * newInstance is the only way to build one. It copies the enable flag and runs each of the six
 * string values through Functions.desencriptarChorizo, using the same
 * Config.config_private_key_chorizo key for all of them. With a null entity every field keeps its
 * initializer, so the config reads as disabled, and no setter changes it after newInstance
 * returns.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AdmobEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class AdmobConfig {
    private boolean isEnable = false;
    private String bannerUnitId = "";
    private String interstitialUnitId = "";
    private String winMatchInterstitialUnitId = "";
    private String newspaperUnitId = "";
    private String rewardedVideoUnitId = "";
    private String securityToken = "";

    private AdmobConfig() {
    }

    public static AdmobConfig newInstance(AdmobEntity entity) {
        AdmobConfig config = new AdmobConfig();

        // Inside this block each getter result goes straight to desencriptarChorizo, so that
        // method decides what a missing value becomes.
        if (entity != null) {
            config.newspaperUnitId = Functions.desencriptarChorizo(entity.getNewspaperUnitId(), Config.config_private_key_chorizo);
            config.interstitialUnitId = Functions.desencriptarChorizo(entity.getInterstitialUnitId(), Config.config_private_key_chorizo);
            config.winMatchInterstitialUnitId = Functions.desencriptarChorizo(entity.getWinMatchInterstitialUnitId(), Config.config_private_key_chorizo);
            config.bannerUnitId = Functions.desencriptarChorizo(entity.getBannerUnitId(), Config.config_private_key_chorizo);
            // The entity's flag is already a boolean and is copied without any transformation.
            config.isEnable = entity.isEnable();
            config.rewardedVideoUnitId = Functions.desencriptarChorizo(
                    entity.getRewardedVideoUnitId(),
                    Config.config_private_key_chorizo
            );
            config.securityToken = Functions.desencriptarChorizo(entity.getSecurityToken(), Config.config_private_key_chorizo);
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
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

    public String getSecurityToken() {
        return securityToken;
    }
}
