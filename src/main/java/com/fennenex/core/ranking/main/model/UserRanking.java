/*
 * Gson model of one manager's row in a ranking table. Each field is bound to its JSON key through
 * SerializedName, and a missing key leaves the int fields at 0 and the strings null, since the
 * class keeps the default constructor.
 */
package com.fennenex.core.ranking.main.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One manager's row of a ranking table.
 */
public class UserRanking implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id") @Expose private int id;
    @SerializedName("posicion") @Expose private int position;
    @SerializedName("nombre") @Expose private String name;
    @SerializedName("puntos") @Expose private int points;
    @SerializedName("pais") @Expose private String country;

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public String getCountry() {
        return country;
    }
}
