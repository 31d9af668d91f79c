package com.fennenex.core.league.league.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * How long before a league match its tactic can be changed, in seconds: from max down to min.
 */
public class Threshold implements Serializable {
    @SerializedName("max")
    private int maxSecondsToChangeTactic;

    @SerializedName("min")
    private int minSecondsToChangeTactic;

    public int getMaxSecondsToChangeTactic() {
        return maxSecondsToChangeTactic;
    }

    public int getMinSecondsToChangeTactic() {
        return minSecondsToChangeTactic;
    }
}
