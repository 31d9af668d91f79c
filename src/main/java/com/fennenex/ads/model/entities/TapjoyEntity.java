package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The flag is returned raw; TapjoyConfig treats exactly 1 as enabled.
 */
public class TapjoyEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("android_key") private String key;
    //endregion

    //region Getters
    public int getIsEnable() {
        return isEnable;
    }

    public String getKey() {
        return key;
    }
    //endregion
}
