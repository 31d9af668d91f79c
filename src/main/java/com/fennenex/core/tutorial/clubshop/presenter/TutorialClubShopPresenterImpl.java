package com.fennenex.core.tutorial.clubshop.presenter;

import com.fennenex.core.tutorial.TutorialNavigator;
import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenterImpl;

/**
 * The club shop sequence: messages, then (tabbar 0) the arrow on the club shop's first team to
 * equip, or (any other tabbar) the arrow on the Shop tab while the club shop is not showing.
 */
public class TutorialClubShopPresenterImpl extends TutorialBasePresenterImpl implements TutorialClubShopPresenter {
    private TutorialClubShopView view;

    public TutorialClubShopPresenterImpl(TutorialNavigator navigator) {
        super(navigator);
    }

    @Override
    public void initialize() {
        super.initialize();
        view = (TutorialClubShopView) super.view;
        loadStep();
    }

    @Override
    protected void doActionStep() {
        if (sequence.getCurrentStep().getTabbar() == 0) {
            view.moveArrowToClubShopItem();
        } else if (view.hasToMoveArrowToShop()) {
            moveArrowToShop();
        } else {
            sequence.moveToNextStep();
            loadStep();
        }
    }

    @Override
    public void onArrowMovedToClubShopItem() {
        view.configClubShopItemButton();
    }

    @Override
    public void onClubShopItemClick(boolean createDim) {
        if (!createDim) return;
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    public void onShopClicked(boolean createDim) {
        nextStepOrSequence();
        navigator.closeTutorial();
    }

    @Override
    protected void doRewardAction() {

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
