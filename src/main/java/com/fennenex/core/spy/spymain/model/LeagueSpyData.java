package com.fennenex.core.spy.spymain.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of League/getSpyData: the envelope and the spy data under "League".
 */
public class LeagueSpyData extends ServerResponse {
    @Expose @SerializedName("League") private SpyData spyData;

    public SpyData getSpyData() {
        return spyData;
    }
}
