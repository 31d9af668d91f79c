/*
 * View contract for the settings screen: the presenter sets the texts using the personalized
 * color, then puts each of the four switches into an enabled or disabled state.
 */
package com.fennenex.core.settings.presenter;

import com.fennenex.presenter.BaseView;

public interface SettingsView extends BaseView {
	void setUserInterfaceTexts(int color);

	void setEnergyNotificationEnabled();

	void setEnergyNotificationDisabled();

	void setImproveNotificationEnabled();

	void setImproveNotificationDisabled();

	void setFansNotificationEnabled();

	void setFansNotificationDisabled();

	void setFreeAgentsNotificationEnabled();

	void setFreeAgentsNotificationDisabled();
}
