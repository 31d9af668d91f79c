/*
 * Declares what the tournament unlock alert's presenter can ask of its screen. That covers the
 * title, description and button texts and tints, and showing, hiding, enabling or disabling the
 * tasks and friends' help buttons. It also covers actions: launching a pack's tasks, the no-coins
 * and unlock confirmation dialogs, reloading tournament data, and the Facebook login, friends
 * request and profile fetch.
 */
package com.fennenex.view.unlocktournaments.presenter;

import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * The unlock alert as its presenter draws and drives it.
 */
public interface UnlockTournamentView extends BaseView {
	void setTitleText(String fromLang);

	void setTitleColor(int color);

	void setDescriptionText(String fromLang);

	void setTournamentTasksButtonColorTint(int colorTint);

	void setFacebookHelpButtonColorTint(int colorTint);

	void hideTournamentTasksButton();

	void showTournamentTasksButton();

	void setTournamentTasksButtonText(String text);

	void setTournamentTasksButtonProgressText(String progressText);

	void setFacebookHelpButtonText(String fromLang);

	void setPayToUnlockButtonText(String fromLang);

	void setFacebookHelpButtonDisable();

	void setFacebookHelpButtonActive();

	void setFacebookHelpButtonFriendsText(String friendsInfo);

	void loadFacebookFriendsAvatar(List<String> facebookFriendsUserIds);

	void launchTasks(DailyTasks dailyTasks);

	void close();

	void finishFragment();

	void showNoCoinsDialog();

	void showUnlockConfirmationDialog(String title);

	void reloadTournamentData();

	void cleanAlreadyVisitedPacks();

	/**
	 * The presenter interface declares a matching callback for each of these Facebook steps: login
	 * success, the help request's result and the fetched profile.
	 */
	void loginInFacebook();

	void askFacebookFriendsForHelp(String message, int spentCoins, int facebookHelpId);

	void fetchUserProfile();
}
