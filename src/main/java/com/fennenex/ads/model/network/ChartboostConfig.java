/*
 * Builds ChartboostConfig from its parsed entity, copying the boolean enable flag and running the
 * app id and the app signature through Functions.desencriptarChorizo with
 * Config.config_private_key_chorizo. With a null entity nothing is copied, and the config stays
 * disabled with its initial strings.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.ChartboostEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class ChartboostConfig {

    private boolean isEnable = false;
    private String appId = "";
    private String appSignature = "";

    private ChartboostConfig() {
    }

    public static ChartboostConfig newInstance(ChartboostEntity entity) {
        ChartboostConfig config = new ChartboostConfig();

        if(entity!=null) {
            config.isEnable = entity.isEnable();
            config.appId = Functions.desencriptarChorizo(entity.getAppId(), Config.config_private_key_chorizo);
            config.appSignature = Functions.desencriptarChorizo(entity.getAppSignature(), Config.config_private_key_chorizo);
        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }
}
