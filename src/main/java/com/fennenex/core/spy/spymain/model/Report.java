/*
 * Holds one spy report as Gson maps it from JSON, each field filled from the key named in its
 * SerializedName, and exposes it through read-only getters. It is Serializable, so Java
 * serialization of a report also serializes its footballer list, ReportStatus and LeagueTactics,
 * which must therefore be serializable too.
 */
package com.fennenex.core.spy.spymain.model;

import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A spy report on the next rival: its line-up, formation and tactics, and the chance the user has
 * to win with the verdict's title, message and status.
 */
public class Report implements Serializable {
    /**
     * Starts as an empty list, so a reply without this key leaves an empty line-up rather than
     * null; an explicit JSON null still sets it to null.
     */
    @Expose @SerializedName("jugadores") private List<Footballer> footballers = new ArrayList<>();
    /**
     * A primitive int, so a missing key leaves 0.
     */
    @Expose @SerializedName("probabilidad") private int probabilityToWin;
    @Expose @SerializedName("timestamp") private long timestamp;
    @Expose @SerializedName("titulo") private String title;
    @Expose @SerializedName("mensaje") private String message;
    @Expose @SerializedName("estado") private ReportStatus reportStatus;
    @Expose @SerializedName("formacion") private String formation;
    @Expose @SerializedName("formacion_descripcion") private String formationDescription;
    @Expose @SerializedName("tacticas") private LeagueTactics leagueTactics;

    public List<Footballer> getFootballers() {
        return footballers;
    }

    public int getProbabilityToWin() {
        return probabilityToWin;
    }

    /** In seconds. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public ReportStatus getReportStatus() {
        return reportStatus;
    }

    public String getFormation() {
        return formation;
    }

    public String getFormationDescription() {
        return formationDescription;
    }

    public LeagueTactics getLeagueTactics() {
        return leagueTactics;
    }
}
