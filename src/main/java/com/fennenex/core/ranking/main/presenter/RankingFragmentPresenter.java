/*
 * Actions RankingFragment forwards to its presenter: the rewards and points buttons,
 * pull-to-refresh, and the tick it posts once per second.
 */
package com.fennenex.core.ranking.main.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * The ranking screen's actions.
 */
public interface RankingFragmentPresenter extends BasePresenter {
    void onRewardsButtonClick();

    void onPointsButtonClick();

    void onRefresh();

    void onTimerUpdate();
}
