/*
 * Callback that receives the shop item whose buy button was tapped.
 */
package com.fennenex.core.shop.adapter;

import com.fennenex.core.shopselector.model.ShopItem;

public interface ShopCallback {

    void onBuyShopItemClick(ShopItem shopItem);
}
