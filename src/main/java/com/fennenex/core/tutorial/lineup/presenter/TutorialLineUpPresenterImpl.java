/*
 * Drives the line-up tutorial: it places the arrow from the current step's tab bar and index, then
 * runs a small state machine fed by fold, drag and player-value events from the view. The fold and
 * drag handlers share lastDragAction, isUnfolded and the remembered locations to decide whether
 * the arrow or the animated drag ball is shown. Once a drop is recorded, onDragEvent handles no
 * further events, and a valid save click advances the step.
 */
package com.fennenex.core.tutorial.lineup.presenter;

import android.view.DragEvent;

import com.fennenex.busevents.tutorial.UpdateDragStatus;
import com.fennenex.busevents.tutorial.UpdateFoldStatus;
import com.fennenex.busevents.tutorial.UpdatePlayerValue;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialLineUpPresenterImpl extends TutorialBasePresenterImpl implements TutorialLineUpPresenter {

    /**
     * Same object as the base class view, cast once in initialize; it is null until then, so any
     * handler that touches it needs initialize to have run first.
     */
    private TutorialLineUpView view;

    /**
     * Starts as ACTION_DRAG_ENDED so the first folded state shows the arrow; once it becomes
     * ACTION_DROP, onDragEvent stops updating it.
     */
    private int lastDragAction = DragEvent.ACTION_DRAG_ENDED;
    private boolean isUnfolded = false;

    /**
     * Lowest player value reported so far, with MAX_VALUE meaning none yet; every drag end resets
     * it.
     */
    private int minPlayerValue = Integer.MAX_VALUE;
    /**
     * Location of the view that reported minPlayerValue, where the arrow points when a drag
     * starts.
     */
    private int[] minPlayerLocation = new int[]{0, 0};
    /**
     * {0, 0} means not captured yet; the first fold event fills it and later events leave it
     * unchanged.
     */
    private int[] bestPlayerLocation = new int[]{0, 0};

    public TutorialLineUpPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        view = (TutorialLineUpView) super.view;

        loadStep();
    }

    @Override
    protected void doActionStep() {
        int tabBarToClick = sequence.getCurrentStep().getTabbar();
        switch (tabBarToClick) {
            case 0:
                placeArrow();
                break;
            case 3:
                if (view.hasToMoveArrowToTeam()) {
                    moveArrowToTeam();
                } else {
                    sequence.moveToNextStep();
                    loadStep();
                }
                break;
        }
    }

    @Override
    protected void doMessageStepActions() {

    }

    private void placeArrow() {
        // Index 2 points at the line-up button unless the view says that is not needed, in which
        // case the step is skipped; index 6 points at the not-in-line-up area.
        int stepIndex = sequence.getCurrentStep().getIndex();
        switch (stepIndex) {
            case 2:
                if (view.hasToMoveArrowToLineUp()) {
                    view.moveArrowToLineUpButton();
                    view.configLineUpButton();
                } else {
                    sequence.moveToNextStep();
                    loadStep();
                }
                break;
            case 6:
                view.moveArrowToNotInLineUp();
                view.configNotInLineUp();
                break;
        }
    }

    @Override
    public void onTeamClicked(boolean isValid) {
        // Invalid clicks are ignored; a valid one advances the sequence and then closes the
        // tutorial.
        if (!isValid) return;

        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onLineUpClicked(boolean isValid) {
        if (!isValid) return;

        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onUnfoldClicked(boolean isValid) {
        // Hides the arrow whether or not the click was valid.
        view.hideArrow();
    }

    @Override
    public void onFoldStatusChanged(UpdateFoldStatus event) {
        isUnfolded = event.isUnfold;

        if (bestPlayerLocation[0] == 0 && bestPlayerLocation[1] == 0) {
            bestPlayerLocation = event.bestPlayerLocation;
        }

        if (event.isUnfold) {
            onUnfoldedNotInLineUp();
        } else {
            onFoldedNotInLineUp();
        }
    }

    private void onFoldedNotInLineUp() {
        view.cancelDragAndDropBallAnimation();

        // Unless a drag has started the ball is hidden; during a drag the arrow goes to the
        // lowest-valued player instead. The arrow returns to the not-in-line-up area only after a
        // drag end, so after a drop it stays on the save button.
        if (DragEvent.ACTION_DRAG_STARTED != lastDragAction) {
            view.hideDragAndDropBall();
        } else {
            onActionStarted();
        }
        if (DragEvent.ACTION_DRAG_ENDED == lastDragAction) {
            view.showArrow();
            view.moveArrowToNotInLineUp();
            view.configNotInLineUp();
        }
    }

    private void onUnfoldedNotInLineUp() {
        view.hideArrow();
        // While dragging, only the animation stops; otherwise the ball appears on the best player
        // and animates with 0 as its second argument.
        if (DragEvent.ACTION_DRAG_STARTED == lastDragAction) {
            view.cancelDragAndDropBallAnimation();
        } else {
            view.showDragAndDropBall();

            view.placeDragAndDropBall(bestPlayerLocation);

            view.animateDragAndDropBall(bestPlayerLocation, 0);

            view.configNotInLineUpDragPlayer();
        }
    }

    @Override
    public void onDragEvent(UpdateDragStatus event) {
        // After a drop, every later drag event is ignored. A drag end resets the minimum, so the
        // next drag looks for the lowest value afresh, then redraws for the current fold state.
        if (DragEvent.ACTION_DROP != lastDragAction) {
            int action = event.dragAction;
            lastDragAction = action;
            if (DragEvent.ACTION_DRAG_ENDED == action) {
                minPlayerValue = Integer.MAX_VALUE;
                if (isUnfolded) {
                    onUnfoldedNotInLineUp();
                } else {
                    onFoldedNotInLineUp();
                }
            } else if (DragEvent.ACTION_DROP == action) {
                onActionDrop();
            } else if (DragEvent.ACTION_DRAG_STARTED == action) {
                onActionStarted();
            }
        }
    }

    private void onActionStarted() {
        view.showArrow();
        view.hideDragAndDropBall();
        view.cancelDragAndDropBallAnimation();
        // The location stays {0, 0} until a player value arrives.
        view.placeArrowInMinPlayerValue(minPlayerLocation);
    }

    private void onActionDrop() {
        view.hideDragAndDropBall();
        view.showArrow();
        view.moveArrowToSaveButton();
        view.configSaveButton();
    }

    @Override
    public void onSaveButtonClicked(boolean isValid) {
        // A valid save advances the sequence and loads the next step, unlike team and line-up
        // clicks, which close the tutorial.
        if (!isValid) return;

        nextStepOrSequence();
        loadStep();
    }

    @Override
    public void onPlayerValueUpdated(UpdatePlayerValue event) {

        // Keeps the lowest value; an equal value still passes and replaces the location. For
        // example, 5, then 3, then 7 leaves 3 and its location, and only the first two calls move
        // the arrow.
        if (minPlayerValue < event.playerValue) return;

        minPlayerValue = event.playerValue;
        minPlayerLocation = event.viewLocation;

        onActionStarted();
    }

    @Override
    public void onDragAndDropBallAnimationEnd() {
        // Each time the animation ends it restarts at the best player, with 300 as the second
        // argument, but only while unfolded and no drag has started.
        if (!isUnfolded) return;

        if (DragEvent.ACTION_DRAG_STARTED != lastDragAction) {
            view.placeDragAndDropBall(bestPlayerLocation);
            view.animateDragAndDropBall(bestPlayerLocation, 300);
        }
    }

    @Override
    protected void doRewardAction() {

    }

    @Override
    public void onHomeClicked(boolean isValid) {

    }

    @Override
    public void onMoreClicked(boolean isValid) {

    }

    @Override
    public void onShopClicked(boolean isValid) {

    }

    @Override
    public void onFinancesClicked(boolean isValid) {

    }
}
