package com.fennenex.core.league.leagueround.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of a league round's screen.
 */
public interface LeagueRoundPresenter extends BasePresenter {
    void onViewLastMatchButtonClick();
}
