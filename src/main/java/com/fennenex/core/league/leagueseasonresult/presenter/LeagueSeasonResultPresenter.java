/*
 * Declares the close and continue button events that the league season result screen sends its
 * presenter.
 */
package com.fennenex.core.league.leagueseasonresult.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the LeagueSeasonResult screen.
 */
public interface LeagueSeasonResultPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onContinueButtonClick();
}
