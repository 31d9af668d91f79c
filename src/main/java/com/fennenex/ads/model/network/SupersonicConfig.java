/*
 * Builds SupersonicConfig from its parsed entity: an enable flag, and one key run through
 * Functions.desencriptarChorizo with Config.config_private_key_chorizo. A null entity gives a
 * disabled default.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.SupersonicEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class SupersonicConfig {
    private boolean isEnable = false;
    private String key = "";

    private SupersonicConfig() {
    }

    public static SupersonicConfig newInstance(SupersonicEntity entity) {
        SupersonicConfig config = new SupersonicConfig();

        if (entity != null) {
            // Here the entity's isEnable returns a number, and only 1 counts as enabled.
            config.isEnable = entity.isEnable() == 1;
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
