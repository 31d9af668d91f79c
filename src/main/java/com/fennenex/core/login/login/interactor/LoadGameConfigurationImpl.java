/*
 * Fetches the game configuration from FTBConfig/getData and installs it into app-wide singletons.
 * execute copies its ten arguments into fields and hands this object to the inherited thread
 * executor. run builds the request from those fields, runs updateData on the reply and wraps it in
 * a LoadGameConfigurationResponse. On a non-error reply it fills Config, Metrics, the employee and
 * planet-image stores, the texts, the user and the agents, in that order. Only then does it post
 * onConfigurationLoaded through mainThread; an error reply gets nothing from here beyond
 * notifyStatusServerError.
 */
package com.fennenex.core.login.login.interactor;

import com.fennenex.compat.Compatibility;
import com.fennenex.connect.Connect;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.core.login.login.model.LoadGameConfigurationResponse;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.agents.AgentsManager;
import com.fennenex.data.planets.planetimage.PlanetImageCacheSingleton;
import com.fennenex.data.user.UserManager;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.data.Data;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricsConfig;
import com.fennenex.webapi.tools.PremiumUserTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONObject;

public class LoadGameConfigurationImpl extends InteractorImpl implements LoadGameConfiguration {
	// Atributes
    private LoadGameConfigurationCallback callback;
    /**
     * This license is sent as lic and comes from execute, unlike the sign-up interactors, which
     * read Config.lic.
     */
    private int license;
    private String deviceUid;
    private String deviceMaker;
    private String appVersion;
    private String deviceModel;
    private String deviceScreen;
    private String updatesTextos;
    private String updatesImagenes;
    /**
     * This prefix is sent as prefijoImagenes and also passed to Config.add when the reply is
     * parsed, so both use the same prefix.
     */
    private String imagePrefix;

	// Initialization
    @Inject public LoadGameConfigurationImpl() {}

	@Override public void execute(final LoadGameConfigurationCallback callback,
                                  final int license,
                                  final String deviceUid,
                                  final String deviceMaker,
                                  final String appVersion,
                                  final String deviceModel,
                                  final String deviceScreen,
								  final String updatesTextos,
								  final String updatesImagenes,
								  final String imagePrefix) {
        super.callback = callback;
        this.license = license;
        this.callback = callback;
		this.deviceUid = deviceUid;
		this.deviceMaker = deviceMaker;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.deviceScreen = deviceScreen;
        this.updatesTextos = updatesTextos;
        this.updatesImagenes = updatesImagenes;
        this.imagePrefix = imagePrefix;
        threadExecutor.run(this);
	}

	@Override public void run() {
        // Parameters
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("lic", "" + license);
        parameters.put("devicemaker", deviceMaker);
        parameters.put("appversion", appVersion);
        parameters.put("devicemodel", deviceModel);
        parameters.put("devicescreen", deviceScreen);
        parameters.put("deviceversion", Compatibility.versionName());
        // Locale.toString joins language and country with an underscore, such as en_US, rather
        // than giving only a language code.
        parameters.put("devicelang", Locale.getDefault() + "");
        parameters.put("updatesTextos", updatesTextos);
		parameters.put("updatesImagenes", updatesImagenes);
		parameters.put("prefijoImagenes", imagePrefix);

		// Premium user
		PremiumUserTools.addPremiumUserIfNeeded(parameters);

		// Request
        String response = null;
        // An IOException from the request, or any exception from updateData, ends the run after
        // notifyOnConnectionError. This catch is wider than the JSONException one in the sign-up
        // interactors.
        try { response = Connect.getInstance().execute("FTBConfig/getData", parameters); }
        catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

        // Update data
        try { updateData(response); }
        catch (Exception e) { notifyOnConnectionError(e.getMessage()); return; }

        // Configuration response
        final LoadGameConfigurationResponse configurationResponse = new LoadGameConfigurationResponse(response);

        // Check status server error
		notifyStatusServerError(configurationResponse);

		// Check error
		if(!ErrorManager.isError(configurationResponse)) {
			// These steps finish before notifyConfigLoaded, so when onConfigurationLoaded fires,
			// the texts, user and agents are already loaded. An exception in any step is not
			// caught in run, and then no callback is posted.
			parseConfigData(configurationResponse.getConfigJsonData());
			loadTexts(configurationResponse);
			loadUser(configurationResponse);
			loadAgents(configurationResponse.getDataForHome());

			notifyConfigLoaded(configurationResponse);
		}
    }
	
	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
    
    private void loadAgents(JSONObject dataJson) {
        // Reads the agentes array of the home data, turns it into agents with
        // AgentsManager.Factory and hands them to the shared AgentsManager.
        AgentsManager.getInstance().loadAgents(AgentsManager.Factory.getAgents(Data.getInstance(dataJson).getJSONArray("agentes").toJSONArray()));
    }

    private void loadUser(LoadGameConfigurationResponse configurationResponse) {
        // Prepare user
        if (configurationResponse.hasLoginCompleted()) {
            UserManager userManager = UserManager.getInstance();
            userManager.updateUser(configurationResponse.getUserData());
        }
    }

    private void loadTexts(LoadGameConfigurationResponse configurationResponse) {
        // Prepare texts
        if (configurationResponse.isTextsAvailable())
            new Lang(configurationResponse.getTextsData(), configurationResponse.getUpdatesTextos());
        else new Lang();
    }

    private void parseConfigData(JSONObject configJson) {
		// This runs before the planet preload below, which reads Config.planetsManager.
		Config.add(configJson, imagePrefix);
		// The metrics settings come from the metrics object of the same config JSON.
		Metrics.getInstance().loadConfiguration(MetricsConfig.newInstance(Data.getInstance(configJson).getJSONObject("metrics").toJSONObject()));
		// The staff shown before the user has a team: the sign-up tutorial and Login's legal dialog use them.
		FMEmployeeManager.getInstance().storeLoginEmployees(Data.getInstance(configJson).getJSONArray("empleados").toJSONArray());
		PlanetImageCacheSingleton.getInstance().preload(Config.planetsManager.getPlanets());
	}

	private void notifyConfigLoaded(final LoadGameConfigurationResponse response) {
		mainThread.post(new Runnable() { public void run() {
			callback.onConfigurationLoaded(response);
		}});
	}
}
