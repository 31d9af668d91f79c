/*
 * Registers an anonymous user. execute stores the callback and hands this object to the inherited
 * thread executor. run then posts a parameter map to Users/register, passes the raw reply to
 * updateData and wraps it in a DoAnonymousSignUpResponse. A success is posted through mainThread
 * to onAnonymousSignUpComplete, while status -2 clears the default shared preferences instead.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.connect.Connect;
import com.fennenex.core.login.login.model.DoAnonymousSignUpResponse;
import com.fennenex.data.Config;
import com.fennenex.error.ErrorManager;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.tools.Functions;
import com.fennenex.webapi.tools.PremiumUserTools;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;

public class DoAnonymousSignUpImpl extends InteractorImpl implements DoAnonymousSignUp {

	// Attributes
	private Context context;
	/**
	 * Holds the same object as the inherited callback, typed so onAnonymousSignUpComplete can be
	 * called without a cast.
	 */
	private AnonymousSignUpCallback callback;

	// Initialization
	@Inject DoAnonymousSignUpImpl(Context context) {
		this.context = context;
	}
	
	@Override
	public void execute(AnonymousSignUpCallback callback) {
		// Both fields must be set because this field hides the one in InteractorImpl, and
		// inherited code that reads its own field would otherwise not see this callback.
		super.callback = callback;
		this.callback = callback;
		threadExecutor.run(this);
	}

	@Override
	public void run() {
		// Parameters
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("lic", Config.lic == 10000 ? "10000" : "" + Config.lic);
		parameters.put("devicelang", Functions.getDefaultDeviceLanguage());
		parameters.put("pais", Locale.getDefault().getCountry());
		parameters.put("alta_usuario", "1");

		// Premium user
		PremiumUserTools.addPremiumUserIfNeeded(parameters);

		// Request
		String response = null;
		// A failed request, or a reply that updateData rejects, ends the run after
		// notifyOnConnectionError. No success callback follows and no preferences are cleared.
		try {
			response = Connect.getInstance().execute("Users/register", parameters);
		} catch (IOException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Update data
		try {
			updateData(response);
		} catch (JSONException e) { notifyOnConnectionError(e.getMessage()); return; }

		// Signup response
		final DoAnonymousSignUpResponse anonymousSignUpResponse = new DoAnonymousSignUpResponse(response);
		
		// Check status server error
		notifyStatusServerError(anonymousSignUpResponse);

		// Check error
		if(ErrorManager.isError(anonymousSignUpResponse)) {
			// Status -2 wipes every key in the default shared preferences, and apply writes that
			// change to disk in the background. Other error statuses get only the
			// notifyStatusServerError call above.
			if (anonymousSignUpResponse.getStatus() == -2)
				clearSharedPreferences();
		} else
			notifySignupComplete(anonymousSignUpResponse);
	}
	
	// -------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------
	
	private void notifySignupComplete(final DoAnonymousSignUpResponse anonymousSignUpResponse) {
		mainThread.post(new Runnable() { public void run() {
			callback.onAnonymousSignUpComplete(anonymousSignUpResponse);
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
