/*
 * Holds the ranking payload mapped by Gson: one RankingType each for the "global", "pais" and
 * "planeta" keys, plus a countdown treated as seconds. lastUpdate has no Gson mapping. It is
 * stamped by the no-argument constructor when the object is built, and getCountdown measures
 * elapsed time from that stamp.
 */
package com.fennenex.core.ranking.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RankingData implements Serializable {

    private static final long serialVersionUID = 3635511257585764131L;

    @SerializedName("global")
    @Expose
    private RankingType globalRanking;

    @SerializedName("pais")
    @Expose
    private RankingType countryRanking;

    @SerializedName("planeta")
    @Expose
    private RankingType planetRanking;

    @SerializedName("countdown")
    @Expose
    private long countdown;

    // LOCAL
    private long lastUpdate;

    public RankingData() {
        this.lastUpdate = System.currentTimeMillis();
    }

    public RankingType getGlobalRanking() {
        return globalRanking;
    }

    public RankingType getCountryRanking() {
        return countryRanking;
    }

    public RankingType getPlanetRanking() {
        return planetRanking;
    }

    public int getCountdown() {
        // Subtracts whole elapsed seconds from the server countdown, then clamps below zero to 0;
        // e.g. countdown 120 with 30500 ms elapsed gives 120 - 30 = 90.
        int countdownInSeconds = (int) (countdown - ((System.currentTimeMillis() - lastUpdate) / 1000));
        return (countdownInSeconds > 0) ? countdownInSeconds : 0;
    }

}
