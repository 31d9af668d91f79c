/*
 * Copies the bonus coin and cash values out of the config entity and picks the bonus that applies
 * to a location. A null entity gives a config with both bonuses at 0.
 */
package com.fennenex.ads.model.network;

import com.fennenex.ads.model.FansXPLocation;
import com.fennenex.ads.model.entities.FansXPConfigEntity;

public class FansXPConfig {

    private int extraCoins;
    private int extraCash;

    public static FansXPConfig newInstance(FansXPConfigEntity fansXPConfigEntity){
        FansXPConfig config = new FansXPConfig();

        if(fansXPConfigEntity == null) return config;

        config.extraCoins = fansXPConfigEntity.getExtraCoins();
        config.extraCash = fansXPConfigEntity.getExtraCash();
        return config;
    }

    public int getExtraCoins() {
        return extraCoins;
    }

    public int getExtraCash() {
        return extraCash;
    }

    /**
     * FANS_XP_HOME and FANS_XP_COINS share the coin bonus. FANS_XP_CASH gets the cash bonus.
     * FANS_XP_MORE and UNKNOWN get 0, and a null location throws.
     */
    public int getExtraAmount(FansXPLocation location) {
        switch (location){
            case FANS_XP_HOME:
            case FANS_XP_COINS:
                return extraCoins;
            case FANS_XP_CASH:
                return extraCash;
            default: return 0;
        }
    }

}
