package com.fennenex.core.ranking.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ranking table: its top rows, the rows around the user, and the user's position now and at
 * the end of last month.
 */
public class RankingType implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("posicion") @Expose private int userPosition;
    @SerializedName("posicion_anterior") @Expose private int lastUserPosition;
    @SerializedName("top") @Expose private List<UserRanking> topRanking = new ArrayList<>();
    @SerializedName("usuario") @Expose private List<UserRanking> userRanking = new ArrayList<>();

    public int getUserPosition() {
        return userPosition;
    }

    public int getLastUserPosition() {
        return lastUserPosition;
    }

    public List<UserRanking> getTopRanking() {
        return topRanking;
    }

    public List<UserRanking> getUserRanking() {
        return userRanking;
    }
}
