/*
 * Groups the screen's calls into three kinds. Enable and disable (or show and hide) pairs toggle
 * the buttons and the waiting label. Setters place texts the presenter has already built. Launch
 * methods open the next screen or close this one.
 */
package com.fennenex.core.league.league.presenter;

import com.fennenex.core.league.league.model.LeagueTactics;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

/**
 * Operations of the league screen that LeaguePresenterImpl drives.
 */
public interface LeagueView extends BaseView {
    void hideYourPlayersWaitInstructionsLabel();

    void showYourPlayersWaitInstructionsLabel();

    void enableSpyButton();

    void disableSpyButton();

    void enableTacticButton();

    void disableTacticButton();

    void enableRankingButton();

    void disableRankingButton();

    void enableMatchDayButton();

    void disableMatchDayButton();

    void refreshLeagueBanner();

    void setSectionTitle(String text);

    void setDivisionText(String text);

    void setPositionText(String text);

    void setRewardsText(String text);

    void setRankingText(String text);

    void setMatchDayText(String text);

    void setSpyText(String text);

    void setSpyYourOpponent(String text);

    void setTacticText(String text);

    void setTacticToTheMatchText(String text);

    void setTacticInstructionsText(String text);

    void launchRewards();

    void launchRanking();

    void launchSpy(int rivalId);

    /**
     * The tactic screen is handed the whole LeagueTactics object.
     */
    void launchTactic(LeagueTactics leagueTactics);

    void launchMatchDay();

    /**
     * The live match receives the league as raw JSON, not as a parsed model.
     */
    void launchLiveMatch(JSONObject league);

    void closeFragment();
}
