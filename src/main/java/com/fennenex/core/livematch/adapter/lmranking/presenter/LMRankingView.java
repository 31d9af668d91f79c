/*
 * Callbacks through which the ranking presenter pushes the header image, label texts, a planet
 * image resource and the ranking list into the screen.
 */
package com.fennenex.core.livematch.adapter.lmranking.presenter;

import com.fennenex.core.league.league.model.leaguedata.UserRank;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LMRankingView extends BaseView {
    void loadHeaderImage(String headerUrl);

    void setUserDivisionText(String division);

    void setTeamText(String team);

    void setPointsText(String pts);

    void loadUserPlanetImage(int resourceId);

    void refreshRanking(List<UserRank> rankList);
}
