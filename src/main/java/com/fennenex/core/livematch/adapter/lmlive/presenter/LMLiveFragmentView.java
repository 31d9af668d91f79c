/*
 * Declares the screen operations the live-match presenter drives: text setters, visibility
 * toggles, the film and countdown timers, the field item and the goal animation. The presenter
 * casts its view to this type in setView and drives the whole screen only through these members.
 */
package com.fennenex.core.livematch.adapter.lmlive.presenter;

import com.fennenex.core.livematch.model.NarrationMessage;
import com.fennenex.core.livematch.model.NarrationMessageCoordinates;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface LMLiveFragmentView extends BaseView {

    void setLeftUsernameText(String leftUsernameText);

    void setRightUsernameText(String rightUsernameText);

    void setHomeTeamName(String homeTeamName);

    void setAwayTeamName(String awayTeamName);

    void setHomeTeamValue(String homeTeamValue);

    void setAwayTeamValue(String awayTeamValue);

    void setLeftScoreText(String leftScoreText);

    void setRightScoreText(String rightScoreText);

    /**
     * Period in ms between ticks; the presenter passes basePeriod scaled by the current speed.
     */
    void startTimer(int currentDelay);

    /**
     * Called mid-film with a new period, while startTimer begins the ticking.
     */
    void changeSpeed(int currentDelay);

    void setMinuteText(String minuteText);

    void setLeftConnectedText(String text);

    void setRightConnectedText(String text);

    void setLeftBonusText(String text);

    void setRightBonusText(String text);

    void setLeftDisconnectedText(String text);

    void setRightDisconnectedText(String text);

    void showItem();

    void hideItem();

    void loadFieldItemPlayerView(Footballer footballer);

    void setFieldItemUpperText(String text);

    void setFieldItemLowerText(String text);

    void setFieldItemCustomColor(int color);

    /**
     * The first argument is the message's start coordinates; the second is the target for its
     * side.
     */
    void setFieldItemPosition(NarrationMessageCoordinates coordinates, NarrationMessageCoordinates coordinates1);

    void stopTimer();

    void showMessageBox();

    void hideMessageBox();

    void setMessageUpperText(String text);

    void setMessageLowerText(String text);

    void setMessageLowerColor(int color);

    void placeMessageBox();

    /**
     * Receives either the presenter's shownMessages or a line-ups-only list from loadRosters.
     */
    void refreshNarrationMessages(List<NarrationMessage> narrationMessages);

    /**
     * The period is the current tick period, and the target the presenter passes is always (0.5,
     * 1).
     */
    void launchGoalAnimation(int period, NarrationMessageCoordinates narrationMessageCoordinates, NarrationMessageCoordinates coordinates);

    void setHomeScoreText(String text);

    void setAwayScoreText(String text);

    void setGoalFootballerName(String text);

    void setGoalShield(String shield);

    void showVideoControllers();

    void hideVideoControllers();

    void hideTimeSpinner();

    void showTimeSpinner();

    void hideHomeConnectedItems();

    void showHomeConnectedItems();

    void hideAwayConnectedItems();

    void showAwayConnectedItems();

    void hideHomeDisconnected();

    void showHomeDisconnected();

    void hideAwayDisconnected();

    void showAwayDisconnected();

    void setCheckSummaryText(String text);

    void showCheckSummaryButton();

    void hideCheckSummaryButton();

    void showClock();

    void showTimeText();

    void hideTimeText();

    void hideClock();

    void showClockTime();

    void hideClockTime();

    /**
     * Duration in ms; the presenter converts the warm-up seconds before calling.
     */
    void startCountdownTimer(long countdownTimer);

    void stopCountdownTimer();

    void setCountdownTimerText(String countDownTimerText);

    void setGoalFootballer(Footballer footballer);
}
