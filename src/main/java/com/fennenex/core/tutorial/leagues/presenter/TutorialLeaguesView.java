/*
 * Screen contract for the leagues tutorial: two checks on where the arrow must go and one arrow
 * move to the league button.
 */
package com.fennenex.core.tutorial.leagues.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the leagues tutorial.
 */
public interface TutorialLeaguesView extends TutorialBaseView {
    boolean hasToMoveArrowToHome();

    boolean hasToMoveArrowToLeague();

    void moveArrowToLeagueButton();
}
