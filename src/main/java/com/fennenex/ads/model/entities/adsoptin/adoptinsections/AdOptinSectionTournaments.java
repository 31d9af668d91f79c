/*
 * Tournaments opt-in section with a single extra bonus amount from extra_bonus, an int defaulting
 * to 0, alongside the inherited enabled flag.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionTournaments extends AdOptinSection {
    private static final long serialVersionUID = 4338671170272642121L;

    @Expose
    @SerializedName("extra_bonus")
    private int extraBonus;

    public int getExtraBonus() {
        return extraBonus;
    }
}
