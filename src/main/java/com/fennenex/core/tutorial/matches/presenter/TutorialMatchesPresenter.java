/*
 * Receives the matches tutorial's taps on the matches button and the single match play button,
 * each with a boolean flag.
 */
package com.fennenex.core.tutorial.matches.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the matches tutorial.
 */
public interface TutorialMatchesPresenter extends TutorialBasePresenter {
    void onMatchesClicked(boolean event);

    void onPlaySingleMatchButtonClick(boolean event);
}
