/*
 * Screen contract for the line-up tutorial: checks, shows, hides and moves for the guide arrow,
 * plus a drag-and-drop ball that can be placed, shown, animated towards a final position with a
 * delay, cancelled or hidden. Positions are passed as int arrays.
 */
package com.fennenex.core.tutorial.lineup.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the line-up tutorial.
 */
public interface TutorialLineUpView extends TutorialBaseView {
    void animateDragAndDropBall(int[] finalPosition, int delay);

    void cancelDragAndDropBallAnimation();

    void configLineUpButton();

    void configNotInLineUp();

    void configNotInLineUpDragPlayer();

    void configSaveButton();

    boolean hasToMoveArrowToLineUp();

    boolean hasToMoveArrowToTeam();

    void hideArrow();

    void hideDragAndDropBall();

    void moveArrowToLineUpButton();

    void moveArrowToNotInLineUp();

    void moveArrowToSaveButton();

    void placeArrowInMinPlayerValue(int[] position);

    void placeDragAndDropBall(int[] position);

    void showArrow();

    void showDragAndDropBall();
}
