/*
 * Jobs opt-in section with cash and bonus percentages, extra days and a time-saving percentage,
 * parsed by Gson from the jobs object.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionJobs extends AdOptinSection {
    private static final long serialVersionUID = -577728004505429379L;

    /**
     * The three percentage fields are floats, so 12.5 is accepted; extra_days is an int and a
     * fractional value there fails parsing.
     */
    @Expose
    @SerializedName("extra_cash_pct")
    private float extraCashPercent;
    @Expose
    @SerializedName("extra_bonus_pct")
    private float extraBonusPercent;
    @Expose
    @SerializedName("extra_days")
    private int extraRenewalsDays;
    @Expose
    @SerializedName("save_time_pct")
    private float saveTimePercent;

    public float getExtraBonusPercent() {
        return extraBonusPercent;
    }

    public float getExtraCashPercent() {
        return extraCashPercent;
    }

    public int getExtraRenewalsDays() {
        return extraRenewalsDays;
    }

    public float getSaveTimePercent() {
        return saveTimePercent;
    }
}
