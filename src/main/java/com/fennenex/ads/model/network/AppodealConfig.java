/*
 * Builds AppodealConfig from its parsed entity. The boolean enable flag is copied, while the unit
 * key and the security token each pass through Functions.desencriptarChorizo with
 * Config.config_private_key_chorizo. A null entity leaves the flag false and both strings at their
 * initializers.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AppodealEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class AppodealConfig {
    private boolean isEnable = false;
    private String key = "";
    private String securityToken = "";

    private AppodealConfig() {
    }

    public static AppodealConfig newInstance(AppodealEntity entity) {
        AppodealConfig config = new AppodealConfig();

        if(entity!=null) {
            config.isEnable = entity.isEnable();
            // The entity getter is getUnitKey, but the result is exposed here through getKey.
            config.key = Functions.desencriptarChorizo(entity.getUnitKey(), Config.config_private_key_chorizo);
            config.securityToken = Functions.desencriptarChorizo(entity.getSecurityToken(), Config.config_private_key_chorizo);
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
