/*
 * Drives the tournaments part of the tutorial: for each action step it either points an arrow at a
 * screen element and sets that element up for the tutorial, sends the arrow to the home tab, or
 * skips ahead. Step state lives in the inherited `sequence`, and screen work goes through a
 * tournaments-typed view. Clicks come back through the on…Click callbacks: tutorial clicks advance
 * the sequence and close the tutorial through the inherited `navigator`, while team, finances,
 * shop and more clicks are ignored.
 */
package com.fennenex.core.tutorial.tournaments.presenter;

import com.fennenex.core.tutorial.TutorialManager;
import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialTournamentPresenterImpl extends TutorialBasePresenterImpl implements TutorialTournamentPresenter {

    /**
     * Same object as the base class's view, held with the tournaments-specific type so the step
     * handlers can call its arrow and button methods.
     */
    private TutorialTournamentsView view;

    public TutorialTournamentPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The cast runs after super.initialize(), and loadStep() comes after it, because the step
        // handlers reached from loading a step use this typed field.
        view = (TutorialTournamentsView) super.view;
        loadStep();
    }

    @Override
    protected void doActionStep() {
        // A tabbar value of 0 means the target is on this screen. Any other value sends the arrow
        // to the home tab when the view asks for it, or else skips the step by advancing the
        // sequence and loading the next one.
        if (sequence.getCurrentStep().getTabbar() == 0) {
            placeArrow();
        } else if (view.hasToMoveArrowToHome()) {
            moveArrowToHome();
        } else {
            sequence.moveToNextStep();
            loadStep();
        }
    }

    private void placeArrow() {
        // Steps 4, 5, 6, 8 and 9 each have a fixed target. Any other index, such as 7, points at
        // the tournament button only if the view says so, and otherwise skips to the next step.
        switch (sequence.getCurrentStep().getIndex()) {
            case 4:
                view.moveArrowToPackImage();
                view.configurePackButton();
                break;
            case 5:
                view.moveArrowToFirstTournamentInPack();
                view.configFirstTournamentInPackButton();
                break;
            case 6:
                view.moveArrowToStartTournamentButton();
                view.configStartTournamentButton();
                break;
            case 8:
                view.moveArrowToContinueTournamentButton();
                view.configContinueTournamentButton();
                break;
            case 9:
                view.moveArrowToPreviewButton();
                view.configurePreviewButton();
                break;
            default:
                if (view.hasToMoveArrowToTournament()) {
                    view.moveArrowToTournamentButton();
                    view.configTournamentButton();
                } else {
                    sequence.moveToNextStep();
                    loadStep();
                }
                break;
        }
    }

    @Override
    public void onHomeClicked(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    protected void doMessageStepActions() {
        // Nothing more to add
    }

    @Override
    protected void doRewardAction() {
        // Nothing more to add
    }

    @Override
    public void onTournamentButtonClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    public void onPackButtonClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    public void onFirstPackTournamentClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    public void onStartTournamentClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    public void onContinueTournamentClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    @Override
    public void onPreviewButtonClick(boolean isFromTutorial) {
        if (view.isFirstMatch()) {
            // On the first match this does not advance: the pointer of the sequence held by
            // TutorialManager jumps to step 7 and the action components are hidden.
            TutorialManager.getInstance().getCurrentSequence().setStepPointer(7);
            view.hideActionStepComponents();
        } else {
            goToNextStepIfPossible(isFromTutorial);
        }
    }

    @Override
    public void onRetosResultadoFinalizeLoading() {
        view.moveArrowToChallengeResultContinueButton();
        view.configChallengeResultContinueButton();
    }

    @Override
    public void onRetosResultadoContinueBtnClick(boolean isFromTutorial) {
        goToNextStepIfPossible(isFromTutorial);
    }

    private void goToNextStepIfPossible(boolean isFromTutorial) {
        // Clicks not from the tutorial are ignored, so normal use of these buttons never moves the
        // tutorial. Tutorial clicks advance to the next step or sequence before the tutorial is
        // closed.
        if (!isFromTutorial) {
            return;
        }
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onTeamClicked(boolean isFromTutorial) {
        // nothing to do by now
    }

    @Override
    public void onFinancesClicked(boolean isFromTutorial) {
        // nothing to do by now
    }

    @Override
    public void onShopClicked(boolean isFromTutorial) {
        // nothing to do by now
    }

    @Override
    public void onMoreClicked(boolean isFromTutorial) {
        // nothing to do by now
    }
}
