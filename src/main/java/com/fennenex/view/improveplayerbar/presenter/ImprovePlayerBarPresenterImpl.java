/*
 * Runs the improvement bar: each start event hides the bar and resets the timer, then shows and
 * fills the bar only if a resource flag allows it and the view is not told to stay hidden. A
 * once-per-second TimerTask reads the footballer's countdown and either pushes formatted text to
 * the view or, at zero or below, hides the bar and replaces the timer. The timer field is touched
 * from the UI thread and the Timer thread, so access is synchronized on the presenter. initialize
 * must run before a start event, since it creates the first Timer.
 */
package com.fennenex.view.improveplayerbar.presenter;

import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class ImprovePlayerBarPresenterImpl implements ImprovePlayerBarPresenter {

    private ImprovePlayerBarView view;

    private ImprovePlayerBarNavigator navigator;

    // jugador que se está entrenando
    private Footballer footballer;

    // contabilidad del tiempo
    private Timer timer;

    @Override
    public void setView(ImprovePlayerBarView view) {
        this.view = view;
    }

    @Override
    public void onDestroyView() {
        this.view.cancelCircleAnimation();
        synchronized (this) {
            if (timer != null) timer.cancel();
        }
    }

    @Override
    public void onImprovingPlayerStarted(Footballer footballer) {
        this.footballer = footballer;

        // Cancels any countdown from an earlier player and leaves a fresh Timer for the schedule
        // call below.
        stopBar(true);

        if (isImproveBarAvailable() && !view.shouldStayHidden()) {

            view.showBar();

            view.drawPlayer(footballer);
            // The "$$$" placeholder in the translated text is replaced by the player's nickname.
            view.setPlayerName(Lang.get(R.string.improve_improvingPlayer).replace("$$$", footballer.getNickname()));
            view.setAccelerateText(Lang.get(R.string.training_accelerate));

            view.animateCircle();

            synchronized (this) {
                // Zero delay and a 1000 ms period: the first tick runs at once. With a countdown
                // of 90 the view gets the text for 90 seconds; once it reads 0 or less,
                // stopBar(false) hides the bar by posting and cancels the Timer running this task.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        int mySecs = footballer.getImproveCountdown();
                        if (mySecs <= 0) {
                            stopBar(false);
                        }
                        else view.setChronoDisplayText(Functions.getFormattedTextFromSecs(mySecs));
                    }
                }, 0, 1000);
            }
        }
    }

    private void stopBar(boolean force) {
        view.hideBar(force);
        cancelTimer();
    }

    private synchronized void cancelTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
    }

    private boolean isImproveBarAvailable() {
        // A resource boolean, so a build or configuration can disable the bar entirely.
        return view.getCustomContext().getResources().getBoolean(R.bool.improve_player_home_bar_enabled);
    }

    @Override
    public void onImprovingPlayerFinished() {
        stopBar(true);
    }

    @Override
    public void initialize() {
        stopBar(true);
    }

    @Override
    public void onAccelerateClick() {
        // Clicks do nothing until a navigator is set; before any start event the footballer passed
        // on is null.
        if(navigator == null) return;
        navigator.launchImprovePlayer(footballer);
    }

    @Override
    public void setNavigator(ImprovePlayerBarNavigator navigator) {
        this.navigator = navigator;
    }
}
