/*
 * Screen contract for the improve player tutorial: each of four steps has a config method for its
 * button and a matching moveArrowTo method, and two boolean checks tell whether the arrow must go
 * to improve or to team.
 */
package com.fennenex.core.tutorial.improveplayer.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the improve player tutorial.
 */
public interface TutorialImprovePlayerView extends TutorialBaseView {
    void configContinueButton();

    void configFirstEmptyHolderButton();

    void configImproveButton();

    void configPlayerToImproveButton();

    boolean hasToMoveArrowToImprove();

    boolean hasToMoveArrowToTeam();

    void moveArrowToContinue();

    void moveArrowToFirstEmptyHolder();

    void moveArrowToImproveButton();

    void moveArrowToPlayerToImprove();
}
