/*
 * Contract for buying one shop item of a given shop type. On success the callback receives the
 * parsed buy reply, and the isTutorial flag is handed to the implementation together with the
 * request.
 */
package com.fennenex.core.shop.interactor;

import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shop.model.shopentity.ShopEntity;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.executor.Interactor;

public interface BuyItemShop extends Interactor
{
    interface Callback extends Interactor.Callback
    {
        void onBoughtItemShop(ShopEntity shopEntity);
    }

    void execute(ShopType shopType, ShopItem shopItem, boolean isTutorial, BuyItemShop.Callback callback);
}
