/*
 * Calls the playoffs widget makes on its presenter: league refreshes and taps on the widget.
 */
package com.fennenex.core.franchisebattle.customviews.franchiseplayoffs.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the playoffs button.
 */
public interface FranchisePlayoffsPresenter extends BasePresenter {
    void onLeagueUpdate();

    void onViewButtonClick();
}
