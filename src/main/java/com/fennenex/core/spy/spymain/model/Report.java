package com.fennenex.core.spy.spymain.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A spy report on the next rival: its line-up and the chance the user has to win.
 */
public class Report implements Serializable {
    @Expose @SerializedName("jugadores") private List<Footballer> footballers = new ArrayList<>();
    @Expose @SerializedName("probabilidad") private int probabilityToWin;

    public List<Footballer> getFootballers() {
        return footballers;
    }

    public int getProbabilityToWin() {
        return probabilityToWin;
    }
}
