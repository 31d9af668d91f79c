package com.fennenex.core.spy.spyreport.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.spy.spymain.model.Report;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of League/unlockSpyCriteria: the envelope and the report under "League".
 */
public class LeagueSpyReport extends ServerResponse {
    @Expose @SerializedName("League") private Report report;

    public Report getReport() {
        return report;
    }
}
