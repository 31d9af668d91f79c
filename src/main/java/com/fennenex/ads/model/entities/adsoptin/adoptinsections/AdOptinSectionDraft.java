/*
 * Draft opt-in section carrying a coins discount, parsed by Gson; the coins_discount key maps to
 * an int that defaults to 0 when absent.
 */
package com.fennenex.ads.model.entities.adsoptin.adoptinsections;

import com.fennenex.ads.model.entities.adsoptin.AdOptinSection;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdOptinSectionDraft extends AdOptinSection {
    private static final long serialVersionUID = -1211753688323975996L;

    @Expose
    @SerializedName("coins_discount")
    private int coinsDiscount;

    public int getCoinsDiscount() {
        return coinsDiscount;
    }
}
