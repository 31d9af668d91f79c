/*
 * Screen contract for the shop tutorial: configures the equipment and power-ups buttons, checks
 * and moves the arrow between them, and can close the shop fragment.
 */
package com.fennenex.core.tutorial.shop.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBaseView;

/**
 * Screen side of the shop tutorial.
 */
public interface TutorialShopView extends TutorialBaseView {
    void closeShopFragment();

    void configEquipmentButton();

    void configPowerUpsButton();

    boolean hasToMoveArrowToPowerUps();

    boolean hasToMoveArrowToShop();

    void moveArrowToEquipment();

    void moveArrowToPowerUps();
}
