/*
 * Addapptr settings read from JSON. The "abierto" flag is an integer that isEnable treats as on
 * only when it equals 1, so 2 or a missing key means off.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddapptrEntity {

    //region Variables
    @Expose @SerializedName("abierto") private int isEnable;
    @Expose @SerializedName("securityToken") private String securityToken;
    //endregion

    //region Getters
    public boolean isEnable() {
        return isEnable == 1;
    }

    public String getSecurityToken() {
        return securityToken;
    }
    //endregion
}
