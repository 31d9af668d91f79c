/*
 * Three-valued rating enum whose numeric ids -1, 0 and 1 match the string names Gson reads and
 * writes.
 */
package com.fennenex.core.challengeresult.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public enum FingerType {
    @Expose @SerializedName("-1") BAD(-1),
    @Expose @SerializedName("0") NORMAL(0),
    @Expose @SerializedName("1") GOOD(1);

    private final int value;

    FingerType(int value) {
        this.value = value;
    }

    public int getId() {
        return value;
    }

    /**
     * Looks up by numeric id, and any id other than -1, 0 or 1 falls back to NORMAL rather than
     * null.
     */
    public static FingerType getCurrencyType(int id) {
        for (FingerType fingerType: values())
            if (fingerType.getId() == id)
                return fingerType;

        return FingerType.NORMAL;
    }
}
