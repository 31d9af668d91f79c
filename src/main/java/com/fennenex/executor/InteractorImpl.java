/*
 * Base for interactors that turn a server JSON reply into shared app state and notifications.
 * updateData is the main path: it stores the user and employee data in their singleton managers,
 * then raises the badge, header, button, level-up, buy-message and planet events. The Callback is
 * reached only through mainThread.post, and each posted task checks callback for null when it
 * runs, so a callback cleared meanwhile is skipped. The flags bitmask lets a subclass silence
 * parts of this reporting.
 */
package com.fennenex.executor;

import android.os.Bundle;

import com.fennenex.busevents.badges.UpdateBadgeFansRequestNumber;
import com.fennenex.busevents.badges.UpdateBadgeUnreadNumberMessages;
import com.fennenex.busevents.events.OnFacebookEvent;
import com.fennenex.busevents.finances.UpdateFinancesButtons;
import com.fennenex.busevents.home.UpdateHomeButtons;
import com.fennenex.busevents.navigation.UpdateTabbarColor;
import com.fennenex.busevents.team.UpdateTeamButtons;
import com.fennenex.busevents.usernotifications.OnPlanetUp;
import com.fennenex.connect.ServerResponse;
import com.fennenex.controllers.employees.FMEmployeeManager;
import com.fennenex.controllers.header.HeaderController;
import com.fennenex.core.levelup.LevelUp;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.Data;
import com.fennenex.data.specialplanet.SpecialPlanetManager;
import com.fennenex.data.user.UserManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InteractorImpl implements Interactor {
	protected Callback callback;
	protected Executor threadExecutor = ThreadExecutor.getInstance();
	protected MainThread mainThread = new MainThreadImpl();
	/**
	 * Bitmask of suppression switches; for example flags = 0x42 sets 0x40 and 2, which silences
	 * both buy messages and the level-up callback but keeps the retry option.
	 */
	protected int flags = 0x00000000;
	protected Gson gson = new GsonBuilder().create();
	
	protected void notifyOnConnectionError(final String error){
		// flag 8 suppresses the retry option
		final boolean showRetry = (flags & 8) != 8;
		mainThread.post(() -> {
			if(callback == null) return;
			callback.onConnectionError(showRetry, error);
		});
	}

	protected void notifyStatusServerError(final ServerResponse serverResponse) {
		mainThread.post(() -> {
			if(callback == null) return;
			callback.onStatusServerError(serverResponse);
		});
	}

	protected void notifyStatusServerError(JSONObject serverResponse) {
		mainThread.post(() -> {
			if(callback == null) return;
			callback.onStatusServerError(serverResponse);
		});
	}

	/**
	 * updateUser runs first so that the later steps read the refreshed user, such as its level and
	 * its planet level-up. Throws JSONException if the reply is not a JSON object.
	 */
	protected void updateData(String JSON) throws JSONException {
		JSONObject data = new JSONObject(JSON);
		updateUser(data);
		updateEmployees(data);
		updateButtons();
		updateFacebookEvents();
		updateLevelUp();		
		updateBuyMessage(data);
		updatePlanetLevelUp();
		updateSpecialPlanet(data);
	}

	/**
	 * Posts the new level as a Facebook event on the EventBus from the calling thread, only when
	 * LevelUp reports a rise.
	 */
	private void updateFacebookEvents() {
		if(LevelUp.hasRisenLevel()){
			int level = UserManager.getInstance().getUser().getLevel();
			Bundle parameters = new Bundle();
			parameters.putInt("fb_level", level);
			EventBus.getDefault().post(new OnFacebookEvent("fb_mobile_level_achieved", parameters));
		}
	}

	/**
	 * The callback is launched on the main thread, while the tab bar and planet-up events are
	 * posted right away from the current thread.
	 */
	private void updatePlanetLevelUp() {
		if(UserManager.getInstance().getUser().getPlanetLevelUp() != null) {
			mainThread.post(() -> {
				if(callback == null) return;
				callback.launchPlanetLevelUp();
			});
			EventBus.getDefault().post(new UpdateTabbarColor());
			EventBus.getDefault().post(new OnPlanetUp());
		}
	}

	private void updateBuyMessage(JSONObject data) {
		// flag 0x40 suppresses buy messages
		final boolean showBuyMessages = (flags & 0x40) != 0x40;
		// Reads usuario, then mensaje; an empty mensaje object means there is no buy message, so
		// nothing is posted.
		final JSONObject jsonMsg = Data.getInstance(Data.getInstance(data).getJSONObject("usuario").toJSONObject()).getJSONObject("mensaje").toJSONObject();
		final boolean hasBuyMessage = jsonMsg.length() > 0;

		if(showBuyMessages && hasBuyMessage){
			final BuyMessage buyMessage = BuyMessage.newInstance(jsonMsg);
			mainThread.post(() -> {
				if(callback == null) return;
				callback.updateBuyMessage(buyMessage);
			});
		}
	}

	/*
        Evento que salta cuando se sube de nivel
    */
	private void updateLevelUp() {
		// flag 2 suppresses the level-up notification
		if((flags & 2) == 2) return;
		// Tapjoy's user level and the callback are updated only after a level rise.
		if(!LevelUp.hasRisenLevel()) return;
		Tapjoy.setUserLevel(UserManager.getInstance().getUser().getLevel());
		mainThread.post(() -> {
			if(callback == null) return;
			callback.updateLevelUp();
		});
	}

	private void updateHeader() {
		mainThread.post(() -> HeaderController.getInstance().update());
	}

	private void updateButtons() {
		// The button refresh events are posted from a main-thread task rather than from the worker
		// thread.
		mainThread.post(() -> {
			EventBus.getDefault().post(new UpdateHomeButtons());
			EventBus.getDefault().post(new UpdateFinancesButtons());
			EventBus.getDefault().post(new UpdateTeamButtons());
		});
	}

	private void updateEmployees(JSONObject data) {
		FMEmployeeManager.getInstance().storeEmployeesIfAvailable(data);
	}

	private void updateUser(JSONObject data) {
		JSONObject jsonObjectUser = Data.getInstance(data).getJSONObject("usuario").toJSONObject();
		// An empty usuario object skips the user update, and with it the header refresh and the
		// badge events.
		if(jsonObjectUser.length() == 0) return;

		UserManager.getInstance().updateUser(jsonObjectUser);
		// First-login status changes only when a Users object is present; isFirstLogin equal to 1
		// means true, and a missing key counts as 0, which means false.
		JSONObject jsonObjectIsFirstLogin = Data.getInstance(data).getJSONObject("Users").toJSONObject();
		if(jsonObjectIsFirstLogin.length() != 0){
			UserManager.getInstance().setFirstLogin(jsonObjectIsFirstLogin.optInt("isFirstLogin", 0) == 1);
		}

		updateHeader();

		mainThread.post(() -> {
			EventBus.getDefault().post(new UpdateBadgeUnreadNumberMessages());
			EventBus.getDefault().post(new UpdateBadgeFansRequestNumber());
		});
	}

	private void updateSpecialPlanet(JSONObject data) { //NOSONAR
		JSONObject jsonObjectUser = Data.getInstance(data).getJSONObject("usuario").getJSONObject("special_planet").toJSONObject();
		if(jsonObjectUser != null && jsonObjectUser.length() > 0) {
			SpecialPlanetManager.getInstance().updateSpecialPlanet(jsonObjectUser);
		}

		// Reads the manager's stored special planet rather than this reply, so the callback
		// launches whenever the stored value is 1, even when this reply had no special_planet
		// data.
		if(SpecialPlanetManager.getInstance().getSpecialPlanet().getSpecialPlanetLevelUp() == 1) {
			mainThread.post(() -> {
				if(callback == null) return;
				callback.launchWorldCupPlanetLevelUp();
			});
		}
	}

	/**
	 * Records the exception to Crashlytics and prints it, then reports its message as a connection
	 * error, which shows retry unless flag 8 is set.
	 */
	@Override
	public void onInteractorException(Exception e) {
		FirebaseCrashlytics.getInstance().recordException(e);
		e.printStackTrace();
		notifyOnConnectionError(e.getMessage());
	}
}
