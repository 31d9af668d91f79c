/*
 * Drives the fans tutorial sequence. It reads the current step's tab-bar position and index, then
 * either asks the view to move the guide arrow or skips steps whose target is already on screen.
 * View callbacks become step advances. initialize must run first, because it sets the typed view
 * field that every other method uses. Fan-button, finances and more clicks advance the sequence
 * and close the tutorial, while accepting a fan advances and reloads the step in place.
 */
package com.fennenex.core.tutorial.fans.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialFansPresenterImpl
    extends TutorialBasePresenterImpl
    implements TutorialFansPresenter
{
    private TutorialFansView view;

    public TutorialFansPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();

        // Set once here; loadStep and every callback below rely on this typed reference.
        view = (TutorialFansView) super.view;

        loadStep();
    }

    @Override
    protected void doRewardAction() {
        view.reloadFans();
    }

    @Override
    protected void doActionStep() {
        // A tab-bar position of 0 goes to placeArrow, which picks the target by step index. Any
        // other position either points at More or, when the view says that is not needed, skips to
        // the next step.
        int tabbarPosition = sequence.getCurrentStep().getTabbar();

        if (tabbarPosition == 0) {
            placeArrow();
            return;
        }

        if (view.hasToMoveArrowToMore()) {
            moveArrowToMore();
        }
        else {
            sequence.moveToNextStep();
            loadStep();
        }
    }

    private void placeArrow() {
        int stepNumber = sequence.getCurrentStep().getIndex();

        // Only indices 2 and 5 place an arrow; other indices leave it untouched. At 2, when the
        // view reports no arrow is needed for the fans button, the step is skipped and the next
        // one loaded.
        switch (stepNumber) {
            case 2:
                if (view.hasToMoveArrowToFans()) {
                    view.moveArrowToFansButton();
                }
                else {
                    sequence.moveToNextStep();
                    loadStep();
                }
                break;
            case 5:
                view.moveArrowToAcceptFanButton();
                break;
        }
    }

    @Override
    protected void doMessageStepActions() {

    }

    @Override
    public void onHomeClicked(boolean dispatchedEvent) {
    }

    @Override
    public void onFansButtonClicked(boolean dispatchedEvent) {
        goToNextStepIfPossible(dispatchedEvent);
    }

    @Override
    public void onFanAccepted(boolean accepted) {
        // A refused fan leaves the step unchanged, so the user stays on the accept step.
        if (accepted) {
            nextStepOrSequence();
            loadStep();
        }
    }

    @Override
    public void onFinancesClicked(boolean dispatchedEvent) {
        goToNextStepIfPossible(dispatchedEvent);
    }

    private void goToNextStepIfPossible(boolean dispatchedEvent) {
        // Touches the real button did not consume are ignored, so the step only advances on a
        // handled click.
        if (!dispatchedEvent) return;

        nextStepOrSequence();

        navigator.closeTutorial();
    }

    @Override
    public void onShopClicked(boolean dispatchedEvent) {

    }

    @Override
    public void onMoreClicked(boolean dispatchedEvent) {
        // Unlike the fans and finances handlers, this advances whatever dispatchedEvent holds.
        nextStepOrSequence();

        navigator.closeTutorial();
    }

    @Override
    public void onTeamClicked(boolean dispatchedEvent) {

    }
}
