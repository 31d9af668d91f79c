package com.fennenex.core.franchisebattle.home.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the franchise battle home's booster card.
 */
public interface SummerLeagueHomeFragmentPresenter extends BasePresenter {
    void onCollaborativeBoosterCoinsButtonClick();

    void onCollaborativeBoosterVideoButtonClick();
}
