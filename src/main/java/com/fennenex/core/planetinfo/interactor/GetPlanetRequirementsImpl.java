/*
 * Fetches the current user's planet requirements from the server and hands them to a callback.
 * execute stores the callback and hands this object to threadExecutor, which leads to run. run
 * sends the request, passes the raw JSON to updateData, parses it into a PlanetRequirementsEntity
 * and reports any server status. Only a response that ErrorManager does not flag reaches the
 * success callback, posted through mainThread. Any exception becomes a connection error.
 */
package com.fennenex.core.planetinfo.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.planetinfo.model.PlanetRequirement;
import com.fennenex.core.planetinfo.model.PlanetRequirementsEntity;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;

import java.util.HashMap;
import java.util.List;

public class GetPlanetRequirementsImpl extends InteractorImpl implements GetPlanetRequirements {

    private GetPlanetRequirements.Callback callback;

    public void execute(GetPlanetRequirements.Callback callback){
        // The callback is stored both here and in the superclass field before scheduling, so the
        // inherited notify methods and the success post both have it when run executes.
        this.callback = callback;
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        // The request carries no parameters.
        HashMap<String, String> params = new HashMap<>();

        try {
            String responseJson = Connect.getInstance().execute(
                    "Users/getRequirementsPlanet", params
            );

            updateData(responseJson);

            PlanetRequirementsEntity planetRequirementsEntity = gson.fromJson(
                    responseJson,
                    PlanetRequirementsEntity.class
            );

            // Called before the error check, so it sees every parsed response, failed or not.
            notifyStatusServerError(planetRequirementsEntity);

            if (!ErrorManager.isError(planetRequirementsEntity)) {
                List<PlanetRequirement> planetRequirements = planetRequirementsEntity.getPlanetRequirements();

                notifyOnGetPlanetRequirementsSuccess(planetRequirements);
            }
        } catch (Exception e){
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnGetPlanetRequirementsSuccess(final List<PlanetRequirement> planetRequirements){
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onGetPlanetRequirementsSuccess(planetRequirements);
            }
        });
    }
}
