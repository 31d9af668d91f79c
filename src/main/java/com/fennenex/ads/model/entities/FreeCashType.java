/*
 * Enum of free-cash sources. getFreeCashType matches ids ignoring case, so "TapJoy" gives TAPJOY.
 * Null, "none" or any unlisted id gives UNKNOWN, whose id is "NONE".
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FreeCashType {
    UNKNOWN("NONE"),
    @Expose @SerializedName("videos") VIDEOS("videos"),
    @Expose @SerializedName("tapjoy") TAPJOY("tapjoy");

    private final String value;

    FreeCashType(String value) {
        this.value = value;
    }

    public static FreeCashType getFreeCashType(String id) {
        for (FreeCashType type : FreeCashType.values()) {
            if (type.getId().equalsIgnoreCase(id)) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String getId() {
        return this.value;
    }
}
