package com.fennenex.core.tutorial.clubshop.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the club shop tutorial.
 */
public interface TutorialClubShopView extends TutorialBaseView {
    boolean hasToMoveArrowToShop();

    void moveArrowToClubShopItem();

    void configClubShopItemButton();
}
