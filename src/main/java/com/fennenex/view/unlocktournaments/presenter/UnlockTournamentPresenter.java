package com.fennenex.view.unlocktournaments.presenter;

import com.fennenex.model.facebook.RequestResult;
import com.fennenex.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * The unlock alert's actions: unlock by tasks, by friends' help or for coins, and closing it.
 */
public interface UnlockTournamentPresenter extends BasePresenter {
	void onTournamentTasksButtonClick();

	void onCloseButtonClick();

	void onFacebookHelpButtonClick();

	void onPayToUnlockButtonClick();

	void onPayToUnlockConfirmationButtonClick();

	void onTaskActionLaunched();

	void onLoginInFacebookSuccess();

	void onAskFacebookFriendsForHelpSuccess(RequestResult requestResult);

	void onFacebookProfileFetched(JSONObject jsonObject);
}
