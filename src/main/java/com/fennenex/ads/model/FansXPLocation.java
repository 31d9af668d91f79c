/*
 * Names each FansXP ad location with a string id and an ad placement. getFansXPLocation resolves
 * an id to a constant and falls back to FANS_XP_HOME for any id it doesn't match.
 */
package com.fennenex.ads.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum FansXPLocation implements Serializable {
    UNKNOWN("unknown", new Data("unknown")),
    @SerializedName("fans_xp_home")
    @Expose
    FANS_XP_HOME("fans_xp_home", new Data("FTBFM1")),
    @SerializedName("fans_xp_cash")
    @Expose
    FANS_XP_CASH("fans_xp_cash", new Data("FTBFM2")),
    @SerializedName("fans_xp_coins")
    @Expose
    FANS_XP_COINS("fans_xp_coins", new Data("FTBFM3")),
    @SerializedName("fans_xp_more")
    @Expose
    FANS_XP_MORE("fans_xp_more", new Data("FTBFM4"));

    private final String value;
    private final Data data;

    FansXPLocation(String value, Data data){
        this.value = value;
        this.data = data;
    }

    /**
     * Linear scan over values() comparing ids; for example "fans_xp_cash" gives FANS_XP_CASH.
     */
    public static FansXPLocation getFansXPLocation(String id){
        for(FansXPLocation location : values()){
            if(location.getId().equals(id)){
                return location;
            }
        }
        // An unmatched or null id yields FANS_XP_HOME, not UNKNOWN; only the exact id "unknown"
        // returns UNKNOWN.
        return FansXPLocation.FANS_XP_HOME;
    }

    public Data getData() {
        return data;
    }

    public String getId(){
        return value;
    }

    /**
     * Holds the placement string that becomes the metric placement when a reward is registered.
     */
    public static final class Data {

        private final String placement;

        public Data(String placement) {
            this.placement = placement;
        }

        public String getPlacement() {
            return placement;
        }
    }

}
