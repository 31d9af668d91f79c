/*
 * Lists the screen operations the line-up presenter calls: header texts for both teams, the
 * selected team's footballers and formation, and the fade state that marks which team is shown.
 */
package com.fennenex.core.livematch.adapter.lmlineup.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LMLineUpFragmentView extends BaseView {
    void loadFootballers(int franchiseId, List<Footballer> footballers);
    /**
     * Receives the selected team's three tactic counts in this order.
     */
    void loadTactic(int defenders, int midfielders, int forwards);
    void setHomeTacticText(String tactic);
    void setAwayTacticText(String tactic);
    void setHomeUsername(String username);
    void setAwayUsername(String username);
    void setHomeTeamName(String teamName);
    void setAwayTeamName(String teamName);
    void fadeHomeTeam();
    void unfadeAwayTeam();
    void fadeAwayTeam();
    void unfadeHomeTeam();
}
