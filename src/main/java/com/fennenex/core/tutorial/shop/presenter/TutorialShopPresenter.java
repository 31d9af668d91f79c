/*
 * Receives shop tutorial progress: the arrow reaching power-ups or equipment, an equipment
 * purchase, and a power-ups tap carrying a createDim flag.
 */
package com.fennenex.core.tutorial.shop.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the shop tutorial.
 */
public interface TutorialShopPresenter extends TutorialBasePresenter {
    void onArrowMovedToEquipment();

    void onArrowMovedToPowerUps();

    void onEquipmentPurchased();

    void onPowerUpsButtonClick(boolean createDim);
}
