/*
 * Daily bonus opt-in section: extra cash and coins, a bonus percentage and extra days, parsed by
 * Gson from the daily_bonus object.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdOptinSectionDailyBonus extends AdOptinSection implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -1690062366889325732L;

    @Expose
    @SerializedName("extra_cash")
    private int extraCash;
    @Expose
    @SerializedName("extra_coins")
    private int extraCoins;
    /**
     * A float, so a fractional value such as 12.5 parses, whereas the int fields here reject
     * fractions.
     */
    @Expose
    @SerializedName("extra_bonus_pct")
    private float extraBonusPercent;
    @Expose
    @SerializedName("extra_days")
    private int extraRenewalsDays;

    public int getExtraCash() {
        return extraCash;
    }

    public int getExtraCoins() {
        return extraCoins;
    }

    public float getExtraBonusPercent() {
        return extraBonusPercent;
    }

    public int getExtraRenewalsDays() {
        return extraRenewalsDays;
    }
}
