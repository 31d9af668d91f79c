/*
 * Receives the league button tap from the leagues tutorial, with a flag telling whether it landed
 * inside the hit box.
 */
package com.fennenex.core.tutorial.leagues.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the leagues tutorial.
 */
public interface TutorialLeaguePresenter extends TutorialBasePresenter {
    void onLeagueButtonClicked(boolean isIntoHitBox);
}
