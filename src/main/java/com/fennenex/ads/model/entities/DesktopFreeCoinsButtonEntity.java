package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desktop free-coins placement. The flag is returned raw; DesktopFreeCoinsButton treats exactly 1
 * as enabled. An absent type reads as UNKNOWN.
 */
public class DesktopFreeCoinsButtonEntity {

    //region Variables
    @Expose @SerializedName("enabled") private int enabled;
    @Expose @SerializedName("type") private DesktopFreeCoinsButtonType type = DesktopFreeCoinsButtonType.UNKNOWN;
    //endregion

    //region Getters
    public int getEnabled() {
        return enabled;
    }

    public DesktopFreeCoinsButtonType getType() {
        return type;
    }
    //endregion
}
