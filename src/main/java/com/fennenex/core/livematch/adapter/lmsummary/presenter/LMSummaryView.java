/*
 * Declares what the summary presenter can ask of its screen: set the header and tactic images, set
 * label and score texts, replace the stats and goal lists, open tactic details, and lock or unlock
 * the panel with a message.
 */
package com.fennenex.core.livematch.adapter.lmsummary.presenter;

import com.fennenex.core.livematch.adapter.lmsummary.model.GoalInfo;
import com.fennenex.core.livematch.model.LiveMatch;
import com.fennenex.core.livematch.model.Stat;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LMSummaryView extends BaseView {
    //Resources
    void loadHeaderImage(String url);
    /**
     * Receives a drawable resource id, which is 0 when the finger type matched no case.
     */
    void loadTacticImageStatus(int resourceId);

    //Texts
    void setVersusText(String text);
    void setTacticText(String text);
    void setSeeTacticDetailsButtonText(String text);
    void setStatsText(String text);

    //Player info
    void setHomeUsernameText(String text);
    void setAwayUsernameText(String text);
    void setHomeTeamNameText(String text);
    void setAwayTeamNameText(String text);
    void setTacticDescriptionText(String text);

    //Team info
    void setHomeTeamValue(String text);
    void setAwayTeamValue(String text);
    void setHomeGoal(String text);
    void setAwayGoal(String text);

    //Stats
    void refreshStats(List<Stat> stats);
    void refreshGoals(List<GoalInfo> goals);

    void launchTacticDetails(LiveMatch liveMatch);

    /**
     * Called together with setLockedText when the summary is unavailable.
     */
    void lockPanel();
    void unlockPanel();
    void setLockedText(String text);
}
