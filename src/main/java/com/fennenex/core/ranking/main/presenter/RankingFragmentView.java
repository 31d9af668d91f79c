package com.fennenex.core.ranking.main.presenter;

import com.fennenex.core.ranking.main.customviews.ToggleTab;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * The ranking screen: table tabs, filter tabs, the table, the countdown to the month's end and
 * the buttons to the rewards and the points information.
 */
public interface RankingFragmentView extends BaseView {
    void loadTableHeaderBorderColor(int color);

    void setSectionText(String text);

    void setRewardsButtonText(String text);

    void setTableHeaderPosText(String text);

    void setTableHeaderGeneralManagerText(String text);

    void setTableHeaderPointsText(String text);

    void loadRankingTypeToggleData(ToggleTab.ToggleData<TabRankingType> toggleData);

    void loadFilterRankingToggleData(ToggleTab.ToggleData<?> toggleData);

    void setRewardsButtonEnabled();

    void setRewardsButtonDisabled();

    void renderRanking(TabRankingType tabRankingType, int lastUserPosition, List<UserRanking> ranking);

    void startTimer();

    void stopTimer();

    void setTimerText(String text);

    void launchRankingRewards();

    void launchRankingPointsInfo();
}
