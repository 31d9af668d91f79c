package com.fennenex.core.franchisebattle.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * State of the franchise battle button from the home section: its status and two countdowns in
 * seconds, counted down locally from the time this object was parsed.
 */
public class FranchiseBattleButtonData implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("countdown")
    private int countdown;

    @Expose
    @SerializedName("next_summer_countdown")
    private int nextSummerCountdown;

    private long lastUpdate;

    public FranchiseBattleButtonData() {
        lastUpdate = System.currentTimeMillis();
    }

    public int getStatus() {
        return status;
    }

    public int getCountdown() {
        return Math.max(0, countdown - getElapsedSecs());
    }

    public int getNextSummerCountdown() {
        return Math.max(0, nextSummerCountdown - getElapsedSecs());
    }

    private int getElapsedSecs() {
        return (int) ((System.currentTimeMillis() - lastUpdate) / 1000);
    }
}
