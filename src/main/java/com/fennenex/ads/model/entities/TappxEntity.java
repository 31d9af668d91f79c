/*
 * Tappx settings from JSON: banner and interstitial keys under Android-specific names, an endpoint
 * string, and an integer "abierto" flag that isEnable reads as on only when it is exactly 1. The
 * getters return the raw strings, which are null when their keys are missing.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TappxEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("android_key") private String key;
    @Expose @SerializedName("android_interstitial_key") private String interstitialKey;
    @Expose @SerializedName("endpoint") private String endpoint;
    //endregion

    //region Getters
    public boolean isEnable() {
        return this.isEnable == 1;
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
    //endregion
}
