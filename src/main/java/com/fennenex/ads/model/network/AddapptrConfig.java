/*
 * Builds the runtime AddapptrConfig from its parsed entity, passing the security token through
 * Functions.desencriptarChorizo with Config.config_private_key_chorizo and copying the enable flag
 * as is. A null entity yields an instance that keeps its field defaults, so it reads as disabled.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.AddapptrEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class AddapptrConfig {
    private boolean isEnable = false;
    private String securityToken = "";

    private AddapptrConfig() {
    }

    public static AddapptrConfig newInstance(AddapptrEntity entity) {
        AddapptrConfig config = new AddapptrConfig();

        if(entity!=null) {
            config.isEnable = entity.isEnable();
            config.securityToken = Functions.desencriptarChorizo(entity.getSecurityToken(), Config.config_private_key_chorizo);
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
