package com.fennenex.core.challenges.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One league (group of rivals) of the matches screen, read from config_reto_listado_grupos. It is
 * sent to the server as its id.
 */
public class LeagueModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("licencia")
    private int licencia;

    public int getId() {
        return id;
    }

    public int getLicencia() {
        return licencia;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
