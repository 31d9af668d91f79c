package com.fennenex.core.reputation.view;

import com.fennenex.presenter.BaseView;

/**
 * Last reputation screen driven by ThirdReputationScreenPresenterImpl: the rewards are given, and
 * the ball takes the user back to the game.
 */
public interface ThirdReputationScreenView extends BaseView {
    void setRewardsText(String text);

    void setPlayText(String text);

    void closeReputationScreen();
}
