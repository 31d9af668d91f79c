package com.fennenex.core.livematch.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A goal of a live match: the side ("local" or "visitante"), the scorer and the minute.
 */
public class GoalData implements Serializable {
    @SerializedName("equipo")
    private String isHome;
    @SerializedName("id_futbolista")
    private int footballerId;
    @SerializedName("minuto")
    private String minute;

    public String getIsHome() {
        return isHome == null ? "" : isHome;
    }

    public int getFootballerId() {
        return footballerId;
    }

    public String getMinute() {
        return minute;
    }
}
