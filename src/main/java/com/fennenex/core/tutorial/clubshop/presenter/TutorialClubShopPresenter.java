/*
 * Adds to the base step flow the two club shop events: the arrow has reached the first club shop
 * item, and that item was tapped.
 */
package com.fennenex.core.tutorial.clubshop.presenter;

import com.fennenex.core.tutorial.base.presenter.TutorialBasePresenter;

/**
 * Presenter of the club shop tutorial.
 */
public interface TutorialClubShopPresenter extends TutorialBasePresenter {
    void onArrowMovedToClubShopItem();

    /**
     * The flag reports whether the item handled the tap; when it is false, the step does not
     * advance.
     */
    void onClubShopItemClick(boolean createDim);
}
