package com.fennenex.core.livematch.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A statistic of a live match (possession, shots, ...): its name and each side's value.
 */
public class Stat implements Serializable {
    @SerializedName("titulo")
    private String message;
    @SerializedName("local")
    private int homeValue;
    @SerializedName("visitante")
    private int awayValue;

    public String getMessage() {
        return message;
    }

    public int getHomeValue() {
        return homeValue;
    }

    public int getAwayValue() {
        return awayValue;
    }
}
