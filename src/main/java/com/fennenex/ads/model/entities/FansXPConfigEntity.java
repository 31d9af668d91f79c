/*
 * Gson-mapped bonus values read from the "extra_coins" and "extra_cash" keys; a missing key leaves
 * its field at 0.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FansXPConfigEntity implements Serializable {
    @Expose
    @SerializedName("extra_coins")
    private int extraCoins;
    @Expose
    @SerializedName("extra_cash")
    private int extraCash;

    public int getExtraCoins() {
        return extraCoins;
    }

    public int getExtraCash() {
        return extraCash;
    }
}
