/*
 * Milestones opt-in section holding a flat extra cash amount, a cash percentage and a daily cap
 * read from daily_cap.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionMilestones extends AdOptinSection {
    private static final long serialVersionUID = -776174613581548404L;

    @Expose
    @SerializedName("extra_cash")
    private int extraCash;
    /**
     * Unlike the jobs section, this percentage is an int, so only whole numbers such as 15 parse
     * here.
     */
    @Expose
    @SerializedName("extra_cash_pct")
    private int extraCashPTC;
    @Expose
    @SerializedName("daily_cap")
    private int amount;

    public int getExtraCash() {
        return extraCash;
    }

    public int getExtraCashPTC() {
        return extraCashPTC;
    }

    public int getAmount() {
        return amount;
    }
}
