package com.fennenex.core.tutorial.headcoach.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the head coach tutorial.
 */
public interface TutorialHeadCoachView extends TutorialBaseView {
    boolean hasMoveArrowToHeadCoach();

    boolean hasMoveArrowToTeam();

    void moveArrowToHeadCoach();

    void moveArrowToHire();
}
