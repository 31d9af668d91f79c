/*
 * Declares the matches screen's presenter. The view forwards each user action and Facebook login
 * outcome here, and the presenter decides what to load or launch.
 */
package com.fennenex.core.matches.presenter;

import com.fennenex.core.challenges.model.LeagueModel;
import com.fennenex.core.matches.model.Challenge;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the matches (challenges) screen.
 */
public interface MatchesPresenter extends BasePresenter {
    void onSwipeRefreshLayoutRefresh();

    void onImageReloadButtonClick();

    void onHistoryButtonClick();

    void onChangeLeagueButtonClick();

    void onLeagueShieldButtonClick();

    void onPlayChallengeButtonClick(int position);

    /**
     * Gets both the rival and its list position, so the presenter can act on the rival and update
     * that row.
     */
    void onFriendWithDifferentLevelAcceptButtonClick(Challenge challenge, int position);

    void onLoginInFacebookSuccess();

    void onLoginInFacebookError();

    /**
     * Gets the chosen league as a LeagueModel, not the row index that LeagueSelector reports.
     */
    void onLeagueSelectorLeagueSelected(LeagueModel leagueModel);
}
