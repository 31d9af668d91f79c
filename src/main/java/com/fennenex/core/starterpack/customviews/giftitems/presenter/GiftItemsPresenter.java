/*
 * Presenter contract for gift slots: call initialize with the items before changePlayer or
 * markAsOwned, which work on the stored list.
 */
package com.fennenex.core.starterpack.customviews.giftitems.presenter;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;

import java.util.List;

public interface GiftItemsPresenter
{
    void initialize(List<GiftItem> giftItems, boolean selectPlayerOnFirstPack);

    void changePlayer(List<GiftItem> giftItems);

    void markAsOwned();
}
