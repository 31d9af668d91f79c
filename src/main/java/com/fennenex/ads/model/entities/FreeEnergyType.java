/*
 * Enum of free-energy sources, with VIDEOS as the only real one. getFreeEnergyType matches ids
 * ignoring case and returns UNKNOWN, whose id is "NONE", for null or any other input.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FreeEnergyType {
    UNKNOWN("NONE"),
    @Expose @SerializedName("videos") VIDEOS("videos");

    //region Variables
    private final String value;
    //endregion

    FreeEnergyType(String value) {
        this.value = value;
    }

    public static FreeEnergyType getFreeEnergyType(String id) {
        for (FreeEnergyType type : FreeEnergyType.values()) {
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
