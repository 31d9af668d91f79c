/*
 * Level-up opt-in section: a coins percentage and a daily cap, bound from the level_up object.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionLevelUp extends AdOptinSection {
    private static final long serialVersionUID = 979398059722702733L;

    /**
     * Boxed Double, so an absent key gives null rather than 0; unboxing it without a check throws.
     */
    @Expose
    @SerializedName("extra_coins_pct")
    private Double extraCoinsPTC;
    @Expose
    @SerializedName("daily_cap")
    private int amount;

    public Double getExtraCoinsPTC() {
        return extraCoinsPTC;
    }

    public int getAmount() {
        return amount;
    }
}
