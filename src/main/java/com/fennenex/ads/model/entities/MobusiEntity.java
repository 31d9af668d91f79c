package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Only "abierto" equal to exactly 1 enables it. Any absent key leaves its getter returning null.
 */
public class MobusiEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("android_key") private String unitKey;
    @Expose @SerializedName("securityToken") private String securityToken;
    //endregion

    //region Getters
    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getUnitKey() {
        return unitKey;
    }

    public String getSecurityToken() {
        return securityToken;
    }
    //endregion
}
