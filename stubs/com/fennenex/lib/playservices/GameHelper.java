// Stand-in for the Play Games helper that the game kept beside its code (Google's sample helper, which no registry serves):
// it connects the Play Games client (itself a stand-in, which never signs in) and reports to its listener.
package com.fennenex.lib.playservices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Keeps the Google Play Games connection of an activity: connects on start (when enabled),
 * resolves sign-in problems only for a sign-in the user asked for, and reports the result to
 * its listener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static final int CLIENT_GAMES = 0x01;

	private static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private Activity activity;
	private final int requestedClients;
	private GoogleApiClient apiClient;
	private GameHelperListener listener;
	private boolean connectOnStart = true;
	private boolean debugLog = false;
	private boolean userInitiatedSignIn = false;

	public GameHelper(Activity activity, int clientsToUse) {
		this.activity = activity;
		this.requestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public void setConnectOnStart(boolean connectOnStart) {
		this.connectOnStart = connectOnStart;
	}

	public void setListener(GameHelperListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the API client for the requested clients. Must run before any other call.
	 */
	public void setup(GameHelperListener listener) {
		this.listener = listener;
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity, this, this);
		if ((requestedClients & CLIENT_GAMES) != 0)
			builder.addApi(Games.API).addScope(Games.SCOPE_GAMES);
		apiClient = builder.build();
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}

	public boolean isSignedIn() {
		return apiClient != null && apiClient.isConnected();
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		if (connectOnStart && !apiClient.isConnected())
			apiClient.connect();
	}

	public void onStop() {
		disconnect();
	}

	public void disconnect() {
		if (apiClient.isConnected())
			apiClient.disconnect();
	}

	/**
	 * Starts a sign-in the user asked for; unlike the automatic one, it may show the account
	 * chooser or other resolution screens.
	 */
	public void beginUserInitiatedSignIn() {
		if (isSignedIn()) {
			notifySignInSucceeded();
			return;
		}
		userInitiatedSignIn = true;
		apiClient.connect();
	}

	public void signOut() {
		if (!apiClient.isConnected())
			return;
		Games.signOut(apiClient);
		apiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE)
			return;

		if (responseCode == Activity.RESULT_OK) {
			apiClient.connect();
		} else {
			userInitiatedSignIn = false;
			notifySignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		userInitiatedSignIn = false;
		notifySignInSucceeded();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (userInitiatedSignIn && result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, RC_RESOLVE);
				return;
			} catch (IntentSender.SendIntentException e) {
				apiClient.connect();
				return;
			}
		}
		userInitiatedSignIn = false;
		notifySignInFailed();
	}

	private void notifySignInSucceeded() {
		if (listener != null)
			listener.onSignInSucceeded();
	}

	private void notifySignInFailed() {
		if (listener != null)
			listener.onSignInFailed();
	}
}
