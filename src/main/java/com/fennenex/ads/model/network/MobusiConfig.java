/*
 * Builds MobusiConfig from its parsed entity, copying the boolean enable flag and running the unit
 * key and the security token through Functions.desencriptarChorizo with
 * Config.config_private_key_chorizo. A null entity returns the disabled default instance.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.MobusiEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class MobusiConfig {
    private boolean isEnable = false;
    private String key = "";
    private String securityToken = "";

    private MobusiConfig() {
    }

    public static MobusiConfig newInstance(MobusiEntity entity) {
        MobusiConfig config = new MobusiConfig();

        if(entity!=null) {
            config.isEnable = entity.isEnable();
            // The value from the entity's getUnitKey fills the field that is exposed through
            // getKey.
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
