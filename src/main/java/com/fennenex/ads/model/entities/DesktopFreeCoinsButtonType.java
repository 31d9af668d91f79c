/*
 * Enum of desktop free-coins button kinds whose JSON names and ids differ. VIDEOS is read from
 * "desktop_free_coins_videos", but its id is "desktop_free_coins_button_videos". getType matches
 * ids exactly, so it returns UNKNOWN for the JSON form.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum DesktopFreeCoinsButtonType {
    UNKNOWN("unknown"),
    @Expose @SerializedName("desktop_free_coins_videos") VIDEOS("desktop_free_coins_button_videos"),
    @Expose @SerializedName("desktop_free_coins_tapjoy") TAPJOY("desktop_free_coins_button_tapjoy");

    //region Variables
    private final String value;
    //endregion

    DesktopFreeCoinsButtonType(String value) {
        this.value = value;
    }

    public static DesktopFreeCoinsButtonType getType(String id) {
        for (DesktopFreeCoinsButtonType type : values()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return this.value;
    }

}
