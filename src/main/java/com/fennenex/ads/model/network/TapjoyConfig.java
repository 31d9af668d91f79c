/*
 * Builds TapjoyConfig from its parsed entity, turning the numeric enable value into a boolean and
 * passing the key through Functions.desencriptarChorizo with Config.config_private_key_chorizo.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TapjoyEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class TapjoyConfig {
    private boolean isEnable = false;
    private String key = "";

    private TapjoyConfig() {
    }

    public static TapjoyConfig newInstance(TapjoyEntity entity) {
        TapjoyConfig config = new TapjoyConfig();

        if (entity!= null) {
            // getIsEnable is compared with 1, so 0 or any other number leaves the config disabled.
            config.isEnable = entity.getIsEnable() == 1;
            config.key = Functions.desencriptarChorizo(entity.getKey(), Config.config_private_key_chorizo);
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }
}
