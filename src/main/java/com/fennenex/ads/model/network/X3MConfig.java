/*
 * Builds X3MConfig from its parsed entity, copying the boolean enable flag and the ad ids, and
 * passing only the security token and the key through Functions.desencriptarChorizo with
 * Config.config_private_key_chorizo. A null entity returns a disabled instance.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.X3MEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class X3MConfig {

    private boolean isEnable = false;
    /**
     * key is the only string without an initializer, so it is null when the entity is null, while
     * the other strings keep their initial values.
     */
    private String key;
    private String securityToken = "";
    private String bannerId = "";
    private String interstitialId = "";
    private String rewardedId = "";
    private String rewardedBackupId = "";

    private X3MConfig() {
    }

    public static X3MConfig newInstance(X3MEntity entity) {
        X3MConfig config = new X3MConfig();

        if(entity!=null) {
            config.isEnable = entity.isEnable();
            config.securityToken = Functions.desencriptarChorizo(entity.getSecurityToken(), Config.config_private_key_chorizo);
            config.key = Functions.desencriptarChorizo(entity.getKey(), Config.config_private_key_chorizo);
            // The four ids are copied straight from the entity without desencriptarChorizo, so
            // callers get them exactly in the form they were parsed.
            config.bannerId = entity.getBannerId();
            config.interstitialId = entity.getInterstitialId();
            config.rewardedId = entity.getRewardedId();
            config.rewardedBackupId = entity.getRewardedBackupId();
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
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
