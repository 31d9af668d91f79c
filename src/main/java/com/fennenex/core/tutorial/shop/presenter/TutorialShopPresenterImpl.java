/*
 * Runs the shop step of the tutorial on top of the base presenter's step sequence. initialize()
 * binds the shop view and loads the current step. doActionStep() then either points the arrow at
 * the shop, power-ups or equipment, or, when the view says no arrow move is needed, advances the
 * sequence and reloads. Arrow-arrival callbacks configure the target button, and the button
 * callbacks advance the sequence and then close the tutorial or reload the step.
 */
package com.fennenex.core.tutorial.shop.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

public class TutorialShopPresenterImpl extends TutorialBasePresenterImpl implements TutorialShopPresenter {
    private TutorialShopView view;

    public TutorialShopPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        // The cast runs after super.initialize() and throws ClassCastException if the base view is
        // not a TutorialShopView.
        view = (TutorialShopView) super.view;
        loadStep();
    }

    @Override
    protected void doRewardAction() {
        view.closeShopFragment();
    }

    @Override
    protected void doActionStep() {
        int tabbar = sequence.getCurrentStep().getTabbar();
        // A tabbar of 0 hands off to index-based placement; any other value targets the shop.
        if(tabbar == 0) {
            placeArrow();
        } else {
            if(view.hasToMoveArrowToShop()) {
                view.moveArrowToShop();
            } else {
                sequence.moveToNextStep();
                loadStep();
            }
        }
    }
    private void placeArrow() {
        int currentStepIndex = sequence.getCurrentStep().getIndex();
        // Only step indices 2 and 4 move the arrow; other indices do nothing here.
        if(currentStepIndex == 2) {
            if(view.hasToMoveArrowToPowerUps()) {
                view.moveArrowToPowerUps();
            } else {
                sequence.moveToNextStep();
                loadStep();
            }
        } else if(currentStepIndex == 4) {
            view.moveArrowToEquipment();
        }
    }



    /**
     * Implementation
     **/
    @Override
    public void onShopClicked(boolean createDim) {
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onEquipmentPurchased() {
        nextStepOrSequence();
        loadStep();
    }

    @Override
    public void onArrowMovedToPowerUps() {
        view.configPowerUpsButton();
    }

    @Override
    public void onArrowMovedToEquipment() {
        view.configEquipmentButton();
    }

    @Override
    public void onPowerUpsButtonClick(boolean createDim) {
        // A click that reports createDim as false is ignored, and the tutorial stays open.
        if(!createDim) return;
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    protected void doMessageStepActions() {

    }

    //Unused
    @Override public void onHomeClicked(boolean createDim) { }
    @Override public void onTeamClicked(boolean createDim) { }
    @Override public void onFinancesClicked(boolean createDim) { }
    @Override public void onMoreClicked(boolean createDim) { }
}
