/*
 * Contract the standings presenter drives: tab titles and colours, the last-year tab styling, and
 * loading either the division ranking or playoff rounds, plus a Context for resource lookup.
 */
package com.fennenex.core.franchisebattle.standings.presenter;

import android.content.Context;

import com.fennenex.core.franchisebattle.standings.model.PlayoffRounds;
import com.fennenex.presenter.BaseView;

public interface SummerLeagueStandingsFragmentView extends BaseView {

    void loadRankingDivisiones();
    void setDivisionTabTitle(String title);
    void setDivisionTabTextColor(int color);
    void setDivisionTabBackgroundColor(int color);
    void loadPlayoffs(PlayoffRounds playoffs);

    void setLastYearTextColor(int color);
    void setLastYearBackgroundColor(int color);

    Context getContext();
}
