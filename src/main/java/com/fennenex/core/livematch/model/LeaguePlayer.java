/*
 * Holds one side of a live league match as Gson reads it from the server's JSON, with the JSON
 * keys mapped by SerializedName; it is Serializable so it can be written with Java serialization
 * as part of the match.
 */
package com.fennenex.core.livematch.model;

import com.fennenex.data.footballer.Footballer;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One side of a live league match: its manager, team, squad, team value and goals.
 */
public class LeaguePlayer implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("nombre")
    private String name;
    @SerializedName("nombre_equipo")
    private String teamName;
    @SerializedName("id_franquicia")
    private int franchiseId;
    @SerializedName("goles")
    private int goals;
    @SerializedName("team_value")
    private int teamValue;
    @SerializedName("plantilla")
    private List<Footballer> roster;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTeamName() {
        return teamName;
    }

    public int getFranchiseId() {
        return franchiseId;
    }

    public int getGoals() {
        return goals;
    }

    public int getTeamValue() {
        return teamValue;
    }

    /**
     * A missing "plantilla" yields a new empty list on each call, so callers can iterate without a
     * null check; anything added to that list is not kept.
     */
    public List<Footballer> getRoster() {
        return roster == null ? new ArrayList<>() : roster;
    }
}
