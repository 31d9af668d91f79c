/*
 * Declares the close and continue button events that the league match result screen sends its
 * presenter.
 */
package com.fennenex.core.league.leaguematchresult.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the LeagueMatchResult screen.
 */
public interface LeagueMatchResultPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onContinueButtonClick();
}
