/*
 * Enum of free-coins sources. getFreeCoinsType compares ids ignoring case, so "Facebook" returns
 * FACEBOOK. Null or unlisted input returns UNKNOWN, whose id "NONE" also matches "none".
 * AdsManagerSingleton registers a custom Gson adapter for this type, and JSON values are read
 * through that adapter.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FreeCoinsType {
    UNKNOWN("NONE"),
    @Expose @SerializedName("mail") MAIL("mail"),
    @Expose @SerializedName("facebook") FACEBOOK("facebook"),
    @Expose @SerializedName("ftb") FTB("ftb"),
    @Expose @SerializedName("supersonic") SUPERSONIC("supersonic"),
    @Expose @SerializedName("tapjoy") TAPJOY("tapjoy"),
    @Expose @SerializedName("videos") VIDEOS("videos");

    private final String value;

    FreeCoinsType(String value) {
        this.value = value;
    }

    public static FreeCoinsType getFreeCoinsType(String id) {
        for (FreeCoinsType type : FreeCoinsType.values()) {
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
