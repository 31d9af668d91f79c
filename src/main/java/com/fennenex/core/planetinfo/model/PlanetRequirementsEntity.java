/*
 * Gson shape of the requirements reply, built on ServerResponse.
 */
package com.fennenex.core.planetinfo.model;

import com.fennenex.connect.ServerResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of "Users/getRequirementsPlanet": the requirements sit under "Users".
 */
public class PlanetRequirementsEntity extends ServerResponse {
    @SerializedName("Users")
    private List<PlanetRequirement> planetRequirements;

    public List<PlanetRequirement> getPlanetRequirements() {
        // Returns a new empty list when the reply had no "Users" key, so callers can loop without
        // a null check; otherwise it returns the field itself.
        return planetRequirements == null ? new ArrayList<>() : planetRequirements;
    }
}
