/*
 * Registers a user from a Facebook profile. execute stores the callback, device id, profile JSON
 * and opt-in flag, then hands this object to the inherited thread executor. run sends them to
 * Users/register with tipo_login 2 and runs updateData on the reply. It then posts success through
 * mainThread to onFacebookSignUpComplete, while status -2 clears the default shared preferences
 * instead.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.connect.Connect;
import com.fennenex.core.login.login.model.DoFacebookSignUpResponse;
import com.fennenex.data.Config;
import com.fennenex.data.Data;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.fennenex.webapi.tools.PremiumUserTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DoFacebookSignUpImpl extends InteractorImpl implements DoFacebookSignUp {

	// Attributes
	private FacebookSignUpCallback callback;
	private String deviceUid;
	/**
	 * run wraps this profile with Data twice: once to send the whole object and once to read its
	 * name.
	 */
	private JSONObject jFacebookProfile;
	private boolean isOptinChecked;
	private Context context;

	// Initialization
	@Inject DoFacebookSignUpImpl(Context context) {
        this.context = context;
	}
	
	@Override
	public void execute(FacebookSignUpCallback callback, String deviceUid,
						JSONObject jFacebookProfile, boolean isOptinChecked) {
		super.callback = callback;
		this.callback = callback;
		// run reads these fields, so a second execute on the same instance before run has started
		// changes that run's request.
		this.deviceUid = deviceUid;
		this.jFacebookProfile = jFacebookProfile;
		this.isOptinChecked = isOptinChecked;
		threadExecutor.run(this);
	}

	@Override
	public void run() {
		// Parameters
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("lic", "" + Config.lic);
		parameters.put("deviceuid", deviceUid);
		parameters.put("tipo_login", "2");
		parameters.put("devicelang", Functions.getDefaultDeviceLanguage());
		parameters.put("datos", Data.getInstance(jFacebookProfile).toJSONObject().toString());
		// The profile's name entry is sent as its own nombre parameter, beside the full profile in
		// datos.
		parameters.put("nombre", Data.getInstance(jFacebookProfile).getString("name").toString());
		parameters.put("optin_cesion_datos", String.valueOf(isOptinChecked));
		parameters.put("alta_usuario", "1");

		// Premium user
		PremiumUserTools.addPremiumUserIfNeeded(parameters);

		// Request
		String response = null;
		// A request IOException or a JSONException from updateData ends the run after
		// notifyOnConnectionError. Neither the success callback nor the status -2 branch runs.
		try {
			response = Connect.getInstance().execute("Users/register", parameters);
		} catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Update data
		try {
			updateData(response);
		} catch (JSONException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Signup response
		final DoFacebookSignUpResponse facebookSignUpResponse = new DoFacebookSignUpResponse(response);
		
		// Check status server error
		notifyStatusServerError(facebookSignUpResponse);

		// Check error
		if(ErrorManager.isError(facebookSignUpResponse)) {
			// Status -2 clears every key of the default shared preferences, with apply doing the
			// disk write later. No callback follows from here.
			if (facebookSignUpResponse.getStatus() == -2) clearSharedPreferences();
		} else
			notifySignupComplete(facebookSignUpResponse);
	}
	
	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
	
	private void notifySignupComplete(final DoFacebookSignUpResponse facebookSignUpResponse) {
		mainThread.post(new Runnable() { public void run() {
			callback.onFacebookSignUpComplete(facebookSignUpResponse);
		}});
	}

	// Tools

	private void clearSharedPreferences() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}
}
