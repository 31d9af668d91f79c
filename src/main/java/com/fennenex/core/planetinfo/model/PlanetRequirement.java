package com.fennenex.core.planetinfo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One thing the next planet asks for, and how far the user has got.
 */
public class PlanetRequirement {
    @SerializedName("titulo")
    private String title;

    @SerializedName("progreso")
    private int progress;

    @SerializedName("total")
    private int total;

    @SerializedName("completado")
    private boolean completed;

    public String getTitle() {
        return title;
    }

    public int getProgress() {
        return progress;
    }

    public int getTotal() {
        return total;
    }

    public boolean isCompleted() {
        return completed;
    }
}
