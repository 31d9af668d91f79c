/*
 * Facebook operations used by the app: login setup with result forwarding, login and logout, game
 * request dialogs for invites and help, feed sharing, deferred app link lookup and event logging.
 * Outcomes return through two callback types: FacebookManagerCallback for the login outcome, and
 * GenericCallback, which carries a typed result on success or signals failure with no detail.
 */
package com.fennenex.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.appevents.AppEventsLogger;
import com.fennenex.commons.CommonActivity;
import com.fennenex.model.facebook.RequestResult;

import java.util.List;

public interface FacebookManager {
	void initialize(Activity activity);
	/**
	 * Lets the login and dialog results that are delivered to the host activity reach their
	 * callbacks.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void logout();
	void login(Activity activity);
	void setCallback(FacebookManagerCallback facebookManagerCallback);
	void addFacebookFriendsGameRequests(Activity activity, GenericCallback<List<String>> genericCallback);
	void sendHelpRequestFacebookConfirmation(Activity activity, String idFbFriend, String message, String data, GenericCallback<Object> genericCallback);
	void askFacebookFriendsForHelp(Activity activity, int helpId, String message, GenericCallback<RequestResult> genericCallback);
	void loginWithCallback(Activity activity, GenericCallback genericCallback);
	void shareContent(Activity activity, String payload, String link, String name, String caption, String description);
	void fetchDeferredAppLinkData(CommonActivity activity, Intent filterIntent, GenericCallback<Uri> genericCallback);

	AppEventsLogger getAppEventLogger();

	interface FacebookManagerCallback {
		void onFacebookLoginSuccess();
		void onFacebookLoginCancel();
		void onFacebookLoginError();
	}

	interface GenericCallback<RESPONSE> {
		void onSuccess(RESPONSE response);
		void onError();
	}
}
