/*
 * Presenter contract for the settings screen, where each call flips one push notification switch.
 */
package com.fennenex.core.settings.presenter;

import com.fennenex.presenter.BasePresenter;

public interface SettingsPresenter extends BasePresenter {
	void switchEnergyNotification();

	void switchImproveNotification();

	void switchFansNotification();

	void switchFreeAgentsNotification();
}
