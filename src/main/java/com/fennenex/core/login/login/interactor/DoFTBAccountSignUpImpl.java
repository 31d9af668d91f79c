/*
 * Registers a user from account data. execute stores the callback, device id, account JSON and
 * opt-in flag in fields, then hands this object to the inherited thread executor. run sends them
 * to Users/register with tipo_login 3, runs updateData on the reply and wraps it in a
 * DoFTBAccountSignUpResponse. Success is posted through mainThread to onFTBAccountSignUpComplete,
 * and status -2 clears the default shared preferences instead.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.connect.Connect;
import com.fennenex.core.login.login.model.DoFTBAccountSignUpResponse;
import com.fennenex.data.Config;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.fennenex.webapi.tools.PremiumUserTools;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DoFTBAccountSignUpImpl extends InteractorImpl implements DoFTBAccountSignUp {

	// Attributes
	private Context context;
	private FTBAccountSignUpCallback callback;
	private String deviceUid;
	private JSONObject ftbAccountData;
	private boolean isOptinChecked;

	// Initialization
	@Inject DoFTBAccountSignUpImpl(Context context) {
		new GsonBuilder().create();
		this.context = context;
	}

	@Override
	public void execute(FTBAccountSignUpCallback callback, String deviceUid, JSONObject ftbAccountData, boolean isOptinChecked) {
		super.callback = callback;
		this.callback = callback;
		// run reads these fields rather than arguments. Calling execute again on the same instance
		// before run has read them changes what that run sends.
		this.deviceUid = deviceUid;
		this.isOptinChecked = isOptinChecked;
		this.ftbAccountData = ftbAccountData;
		this.threadExecutor.run(this);
	}

	@Override
	public void run() {
		// Parameters
		Map<String, String> parameters = new HashMap<>();
		parameters.put("lic", "" + Config.lic);
		parameters.put("deviceuid", deviceUid);
		parameters.put("tipo_login", "3");
		parameters.put("devicelang", Functions.getDefaultDeviceLanguage());
		// The whole JSON object is sent as its string form, so ftbAccountData must not be null
		// here or toString throws NullPointerException.
		parameters.put("datos", ftbAccountData.toString());
		parameters.put("alta_usuario", "1");
		// The flag is sent as the text true or false.
		parameters.put("optin_cesion_datos", String.valueOf(isOptinChecked));

		// Premium user
		PremiumUserTools.addPremiumUserIfNeeded(parameters);

		// Request
		String response = null;
		// An IOException here, or a JSONException from updateData, stops the run after
		// notifyOnConnectionError. That skips both the success callback and the status -2 check.
		try { response = Connect.getInstance().execute("Users/register", parameters); }
		catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Update data
		try { updateData(response); }
		catch (JSONException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Signup response
		final DoFTBAccountSignUpResponse ftbAccountSignUpResponse = new DoFTBAccountSignUpResponse(response);

		// Check status server error
		notifyStatusServerError(ftbAccountSignUpResponse);

		// Check error
		if(ErrorManager.isError(ftbAccountSignUpResponse)) {
			// Clearing removes every key of the default shared preferences. Other error statuses
			// get only the notifyStatusServerError call.
			if (ftbAccountSignUpResponse.getStatus() == -2)
				clearSharedPreferences();
		} else
			notifySignupComplete(ftbAccountSignUpResponse);
	}

	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------

	private void notifySignupComplete(final DoFTBAccountSignUpResponse ftbAccountSignUpResponse) {
		mainThread.post(new Runnable() {
			public void run() {
				callback.onFTBAccountSignUpComplete(ftbAccountSignUpResponse);
			}
		});
	}

	// Tools

	private void clearSharedPreferences() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.apply();
	}
}
