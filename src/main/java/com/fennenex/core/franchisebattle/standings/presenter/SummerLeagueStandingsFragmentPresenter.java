package com.fennenex.core.franchisebattle.standings.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the franchise battle standings.
 */
public interface SummerLeagueStandingsFragmentPresenter extends BasePresenter {
    void onDivisionTabButtonClick();
}
