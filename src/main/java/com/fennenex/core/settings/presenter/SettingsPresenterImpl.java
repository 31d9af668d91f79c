/*
 * Loads every switch from preferences into the view on initialize. Each switch call flips the
 * stored flag and then reloads only that switch, so the view always mirrors what storage holds.
 * All reads and writes reach preferences through obtainPreferences, which needs the view's
 * context. super.view must therefore already hold a SettingsView when initialize runs, because
 * every other method uses the cast field.
 */
package com.fennenex.core.settings.presenter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fennenex.data.user.UserManager;
import com.fennenex.presenter.BasePresenterImpl;

/**
 * The four push notification switches, stored per user in the default SharedPreferences under
 * "push_energia_", "push_mejora_", "push_socios_" and "push_subastas_" plus the user id. A
 * missing value means enabled.
 */
public class SettingsPresenterImpl extends BasePresenterImpl implements SettingsPresenter {
	private static final String ENERGY = "push_energia_";
	private static final String IMPROVE = "push_mejora_";
	private static final String FANS = "push_socios_";
	private static final String FREE_AGENTS = "push_subastas_";

	private SettingsView view;

	@Override
	public void initialize() {
		// Cast once so the load and switch methods can call the settings-specific view methods; a
		// view that is not a SettingsView fails here with ClassCastException.
		view = (SettingsView) super.view;
		view.setUserInterfaceTexts(view.getPersonalizedColor());
		loadEnergyNotification();
		loadImproveNotification();
		loadFansNotification();
		loadFreeAgentsNotification();
	}

	@Override
	public void switchEnergyNotification() {
		// Write first, then reload, so the view shows the value read back from storage rather than
		// an assumed state.
		switchNotification(ENERGY);
		loadEnergyNotification();
	}

	@Override
	public void switchImproveNotification() {
		switchNotification(IMPROVE);
		loadImproveNotification();
	}

	@Override
	public void switchFansNotification() {
		switchNotification(FANS);
		loadFansNotification();
	}

	@Override
	public void switchFreeAgentsNotification() {
		switchNotification(FREE_AGENTS);
		loadFreeAgentsNotification();
	}

	private void loadEnergyNotification() {
		if (isNotificationEnabled(ENERGY)) view.setEnergyNotificationEnabled();
		else view.setEnergyNotificationDisabled();
	}

	private void loadImproveNotification() {
		if (isNotificationEnabled(IMPROVE)) view.setImproveNotificationEnabled();
		else view.setImproveNotificationDisabled();
	}

	private void loadFansNotification() {
		if (isNotificationEnabled(FANS)) view.setFansNotificationEnabled();
		else view.setFansNotificationDisabled();
	}

	private void loadFreeAgentsNotification() {
		if (isNotificationEnabled(FREE_AGENTS)) view.setFreeAgentsNotificationEnabled();
		else view.setFreeAgentsNotificationDisabled();
	}

	private boolean isNotificationEnabled(String prefix) {
		// The key carries the current user id, so each user keeps separate switches on one device:
		// prefix push_energia_ with id 42 gives key push_energia_42.
		return obtainPreferences().getBoolean(prefix + UserManager.getInstance().getUser().getId(), true);
	}

	private void switchNotification(String prefix) {
		String key = prefix + UserManager.getInstance().getUser().getId();
		SharedPreferences preferences = obtainPreferences();
		// Negates the stored value using the same true default, so the first flip of a never-set
		// key stores false. apply updates the in-memory preferences at once and writes to disk
		// later, so the reload right after this reads the new value.
		preferences.edit().putBoolean(key, !preferences.getBoolean(key, true)).apply();
	}

	private SharedPreferences obtainPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(view.getCustomContext());
	}
}
