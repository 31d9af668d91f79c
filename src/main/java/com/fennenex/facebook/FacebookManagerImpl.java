/*
 * Wraps the Facebook SDK for login, game request dialogs, feed sharing, deferred app links and
 * event logging. initialize must run first, because it creates the CallbackManager that login and
 * every game request dialog register on and that onActivityResult feeds; without it those calls
 * fail on a null field. Login outcomes go to FacebookManagerCallback and, when set through
 * loginWithCallback, also to the stored GenericCallback; dialog outcomes go to the GenericCallback
 * passed with each call.
 */
package com.fennenex.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.bolts.AppLinks;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.internal.ShareFeedContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fennenex.commons.CommonActivity;
import com.fennenex.data.Config;
import com.fennenex.model.facebook.RequestResult;

import java.util.Collections;
import java.util.List;

public class FacebookManagerImpl implements FacebookManager, FacebookCallback<LoginResult> {

	private CallbackManager callbackManager;
	private LoginManager loginManager;
	/**
	 * Set only by loginWithCallback and never cleared here, so it also receives the outcome of
	 * later logins.
	 */
	private GenericCallback<Object> genericCallback;
	private FacebookManagerCallback facebookManagerCallback;
	private AppEventsLogger appEventsLogger;

	@Override
	public void setCallback(FacebookManagerCallback facebookManagerCallback) {
		this.facebookManagerCallback = facebookManagerCallback;
	}

	@Override
	public void initialize(Activity activity) {
		callbackManager = CallbackManager.Factory.create();
		loginManager = LoginManager.getInstance();
		loginManager.registerCallback(callbackManager, this);
		appEventsLogger = AppEventsLogger.newLogger(activity);
	}

	/**
	 * The stored GenericCallback is reached only when a FacebookManagerCallback is set; success
	 * passes it null.
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		if(facebookManagerCallback != null) {
			facebookManagerCallback.onFacebookLoginSuccess();
			if(genericCallback != null) genericCallback.onSuccess(null);
		}
	}

	@Override
	public void onCancel() {
		// A cancelled login counts as an error for the GenericCallback.
		if(facebookManagerCallback != null) {
			facebookManagerCallback.onFacebookLoginCancel();
			if(genericCallback != null) genericCallback.onError();
		}
	}

	@Override
	public void onError(FacebookException e) {
		if(facebookManagerCallback == null) return;
		facebookManagerCallback.onFacebookLoginError();
		if(genericCallback != null) genericCallback.onError();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Requires initialize; without this forwarding no login or dialog callback fires.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void logout() {
		loginManager.logOut();
	}

	@Override
	public void login(Activity activity) {
		// Permissions come from Config; the result arrives later through onActivityResult into
		// onSuccess, onCancel or onError.
		loginManager.logInWithReadPermissions(activity, Config.getFBDefaultPermisions());
	}

	@Override
	public void addFacebookFriendsGameRequests(Activity activity, GenericCallback<List<String>> genericCallback) {
		GameRequestDialog requestDialog = new GameRequestDialog(activity);
		// Each dialog registers its own callback on the shared CallbackManager; cancel and error
		// both map to onError.
		requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				genericCallback.onSuccess(result.getRequestRecipients());
			}

			@Override
			public void onCancel() {
				genericCallback.onError();
			}

			@Override
			public void onError(FacebookException error) {
				genericCallback.onError();
			}
		});
		// APP_NON_USERS limits the picker to friends who do not use the app; success passes the
		// recipient IDs.
		requestDialog.show(new GameRequestContent.Builder()
				.setMessage("Play now!")
				.setFilters(GameRequestContent.Filters.APP_NON_USERS)
				.build());
	}

	@Override
	public void sendHelpRequestFacebookConfirmation(Activity activity, String idFbFriend, String message, String data, GenericCallback<Object> genericCallback) {
		GameRequestDialog requestDialogHelp = new GameRequestDialog(activity);
		requestDialogHelp.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				genericCallback.onSuccess(null);
			}

			@Override
			public void onCancel() {
				genericCallback.onError();
			}

			@Override
			public void onError(FacebookException error) {
				genericCallback.onError();
			}
		});
		// Targets exactly one friend and attaches data to the request; success passes null.
		requestDialogHelp.show(new GameRequestContent.Builder()
				.setMessage(message)
				.setRecipients(Collections.singletonList(idFbFriend))
				.setData(data)
				.build());
	}

	@Override
	public void askFacebookFriendsForHelp(Activity activity, int helpId, String message, GenericCallback<RequestResult> genericCallback) {
		GameRequestDialog requestDialogHelp = new GameRequestDialog(activity);
		requestDialogHelp.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
			@Override
			public void onSuccess(GameRequestDialog.Result result) {
				RequestResult requestResult = new RequestResult(result.getRequestId(), result.getRequestRecipients());
				genericCallback.onSuccess(requestResult);
			}

			@Override
			public void onCancel() {
				genericCallback.onError();
			}

			@Override
			public void onError(FacebookException error) {
				genericCallback.onError();
			}
		});
		// helpId travels as the request data string, so 42 becomes "42"; success passes the
		// request ID and the recipients as a RequestResult.
		requestDialogHelp.show(new GameRequestContent.Builder()
				.setMessage(message)
				.setData(""+helpId)
				.build());
	}

	@Override
	public void loginWithCallback(Activity activity, GenericCallback genericCallback) {
		// Stored before login so that the login result handlers can reach it.
		this.genericCallback = genericCallback;
		login(activity);
	}

	@Override
	public void shareContent(Activity activity, String payload, String link, String name, String caption,
	                         String description) {
		// payload is used as the target ID of the feed post.
		ShareFeedContent content = new ShareFeedContent.Builder()
				.setLinkName(name)
				.setLinkDescription(description)
				.setLink(link)
				.setLinkCaption(caption)
				.setToId(payload).build();
		new ShareDialog(activity).show(content);
	}

	@Override
	public void fetchDeferredAppLinkData(CommonActivity activity, Intent filterIntent, GenericCallback<Uri> genericCallback) {
		// The SDK answers asynchronously with the deferred link, if any; its target URI goes to
		// onSuccess, or to onError when that URI is null.
		AppLinkData.fetchDeferredAppLinkData(activity.getCustomContext(),
				appLinkData -> {
					Uri uri = null;
					if (appLinkData == null) {
						// no deferred link: fall back to the app link carried by the launch intent
						Bundle args = AppLinks.getAppLinkData(activity.getIntent());
						// When there is neither a deferred link nor a target_url in the intent,
						// neither onSuccess nor onError is called.
						if(args != null && args.containsKey("target_url")) {
							uri = Uri.parse(args.getString("target_url"));
							if(uri != null) genericCallback.onSuccess(uri);
							else genericCallback.onError();
						}
					} else {
						uri = appLinkData.getTargetUri();
						if(uri != null) genericCallback.onSuccess(uri);
						else genericCallback.onError();
					}
				}
		);
	}

	@Override
	public AppEventsLogger getAppEventLogger() {
		return appEventsLogger;
	}
}
