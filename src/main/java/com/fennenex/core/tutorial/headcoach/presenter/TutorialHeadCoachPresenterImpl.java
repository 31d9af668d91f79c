/*
 * Step logic for the head-coach tutorial. It reads the current step's tabbar and index from the
 * inherited sequence and tells the view where to point the arrow. It skips steps that the current
 * screen already satisfies. Tap callbacks from the view advance the sequence and then either close
 * the tutorial or load the next step.
 */
package com.fennenex.core.tutorial.headcoach.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialHeadCoachPresenterImpl extends TutorialBasePresenterImpl implements TutorialHeadCoachPresenter {

    private TutorialHeadCoachView view;

    public TutorialHeadCoachPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Cast after super.initialize. The fragment calls setView before initialize, and loadStep
        // can call into the view immediately.
        view = (TutorialHeadCoachView)super.view;
        loadStep();
    }

    @Override
    protected void doActionStep() {
        int tabbar = sequence.getCurrentStep().getTabbar();
        // Tabbar 0 places an arrow on the current screen. Any other value first routes the user to
        // Team; if the view says that is not needed, the step is skipped and the next one loaded.
        if(tabbar == 0){
            placeArrow();
        } else{
            if(view.hasMoveArrowToTeam()){
                moveArrowToTeam();
            } else{
                sequence.moveToNextStep();
                loadStep();
            }
        }

    }

    private void placeArrow() {
        int index = sequence.getCurrentStep().getIndex();
        // Only indices 2 and 4 act here; for any other index the arrow is left where it is.
        if(index == 2){
            if(view.hasMoveArrowToHeadCoach()){
                view.moveArrowToHeadCoach();
            } else{
                sequence.moveToNextStep();
                loadStep();
            }
        } else if(index == 4){
            view.moveArrowToHire();
        }
    }

    @Override
    protected void doMessageStepActions() {

    }

    @Override
    protected void doRewardAction() {

    }

    /**
     * Taps on Home, Finances, Shop and More do nothing in this tutorial.
     */
    @Override
    public void onHomeClicked(boolean isHit) {

    }

    @Override
    public void onFinancesClicked(boolean isHit) {

    }

    @Override
    public void onShopClicked(boolean isHit) {

    }

    @Override
    public void onMoreClicked(boolean isHit) {

    }

    @Override
    public void onTeamClicked(boolean isHit) {
        // A tap the real button did not handle (isHit false) is ignored, which keeps the tutorial
        // on the current step.
        if(!isHit){
            return;
        }

        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onHeadCoachClicked(boolean isHit) {
        if(!isHit){
            return;
        }

        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onHireClicked() {
        // Loads the next step instead of closing, so the tutorial continues straight into the
        // following step.
        nextStepOrSequence();
        loadStep();
    }
}
