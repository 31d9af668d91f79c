/*
 * Enumerates ad opt-in section kinds, each carrying the JSON key that names it, with UNKNOWN as
 * the fallback.
 */
package com.fennenex.ads.model.entities.adsoptin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum AdOptinType {
    UNKNOWN("unknown"),

    @Expose
    @SerializedName("daily_bonus")
    DAILY_BONUS("daily_bonus"),
    @Expose
    @SerializedName("jobs")
    JOBS("jobs"),
    ENERGY("energy"),
    TOURNAMENTS("tournaments"),
    MILESTONES("milestones"),
    LEVEL_UP("level_up"),
    DRAFT("draft");

    private final String value;

    AdOptinType(String value) {
        this.value = value;
    }

    /**
     * Linear scan over all constants comparing ids exactly; a null or unmatched value returns
     * UNKNOWN, and "unknown" itself also maps to UNKNOWN.
     */
    public static AdOptinType getType(String value) {
        for (AdOptinType type: AdOptinType.values()) {
            if (type.getId().equals(value))
                return type;
        }

        return UNKNOWN;
    }

    public String getId() {
        return value;
    }
}
