/*
 * Gson model of the Ranking/getData reply. ServerResponse supplies the common envelope, and the
 * "Ranking" key fills rankingData, which stays null when the key is absent.
 */
package com.fennenex.core.ranking.main.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of Ranking/getData: the envelope and the "Ranking" tables.
 */
public class RankingEntity extends ServerResponse {
    private static final long serialVersionUID = 1L;

    @SerializedName("Ranking") @Expose private RankingData rankingData;

    public RankingData getRankingData() {
        return rankingData;
    }
}
