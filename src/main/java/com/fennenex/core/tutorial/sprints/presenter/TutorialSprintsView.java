/*
 * Screen contract for the sprints tutorial: button setup and arrow moves for active sprint, match
 * result and opponent list, two arrow checks, an arrow move to sprints, and
 * getServerOpponetsPlayed, an int the presenter can read.
 */
package com.fennenex.core.tutorial.sprints.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the sprints tutorial.
 */
public interface TutorialSprintsView extends TutorialBaseView {
    void configActiveSprintButton();

    void configMatchResultButton();

    void configOpponentListButton();

    int getServerOpponetsPlayed();

    boolean hasToMoveArrowToHome();

    boolean hasToMoveArrowToSprints();

    void moveArrowToActiveSprint();

    void moveArrowToMatchResult();

    void moveArrowToOpponentList();

    void moveArrowToSprints();
}
