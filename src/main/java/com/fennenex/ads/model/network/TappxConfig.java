/*
 * Builds TappxConfig from its parsed entity. The enable flag is copied, and the key, the
 * interstitial key and the endpoint pass through Functions.desencriptarChorizo with
 * Config.config_private_key_chorizo. Only the endpoint has a fallback when the entity lacks it.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.entities.TappxEntity;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;

public class TappxConfig {
    private boolean isEnable = false;
    /**
     * These three strings have no initializer, so with a null entity they stay null.
     */
    private String key;
    private String interstitialKey;
    private String endpoint;

    private TappxConfig() {
    }

    public static TappxConfig newInstance(TappxEntity entity) {
        TappxConfig config = new TappxConfig();

        if (entity != null) {
            config.isEnable = entity.isEnable();
            config.key = Functions.desencriptarChorizo(entity.getKey(), Config.config_private_key_chorizo);
            config.interstitialKey = Functions.desencriptarChorizo(entity.getInterstitialKey(), Config.config_private_key_chorizo);
            // A null endpoint falls back to a fixed literal, which is stored as is and not passed
            // through desencriptarChorizo.
            if (entity.getEndpoint() != null) {
                config.endpoint = Functions.desencriptarChorizo(entity.getEndpoint(), Config.config_private_key_chorizo);
            } else {
                config.endpoint = "sdk1419ftb";
            }

        }

        return config;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }

    public String getInterstitialKey() {
        return interstitialKey;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
