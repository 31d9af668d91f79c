/*
 * Lists the events the league screen sends its presenter: clicks on its rewards, ranking, spy,
 * tactic, match day and launch buttons, and league or tactic updates.
 */
package com.fennenex.core.league.league.presenter;

import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the league screen.
 */
public interface LeaguePresenter extends BasePresenter {
    void onRewardsButtonClick();

    void onRankingButtonClick();

    void onSpyButtonClick();

    void onTacticButtonClick();

    void onMatchDayButtonClick();

    void onLeagueUpdated();

    void onTacticChanged(LeagueTactics leagueTactics);

    void onLaunchLeagueButtonClick();
}
