package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only "abierto" equal to exactly 1 enables it. Any absent key leaves its getter returning null.
 */
public class ChartboostEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("android_app_id") private String appId;
    @Expose @SerializedName("android_app_signature") private String appSignature;
    //endregion

    //region Getters
    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }
    //endregion
}
