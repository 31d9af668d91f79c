/*
 * Contract for fetching the next planet's requirements; on success the callback receives them as a
 * list of PlanetRequirement.
 */
package com.fennenex.core.planetinfo.interactor;

import com.fennenex.core.planetinfo.model.PlanetRequirement;
import com.fennenex.executor.Interactor;

import java.util.List;

/**
 * Fetches what the next planet asks for (Users/getRequirementsPlanet).
 */
public interface GetPlanetRequirements extends Interactor {
    interface Callback extends Interactor.Callback {
        void onGetPlanetRequirementsSuccess(List<PlanetRequirement> planetRequirements);
    }

    void execute(Callback callback);
}
