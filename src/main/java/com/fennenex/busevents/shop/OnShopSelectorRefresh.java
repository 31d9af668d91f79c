/*
 * Holds a final reference to one ShopEntity, set at construction and returned as is by
 * getShopEntity.
 */
package com.fennenex.busevents.shop;

import com.fennenex.core.shop.model.shopentity.ShopEntity;

public class OnShopSelectorRefresh {

    private final ShopEntity shopEntity;

    public OnShopSelectorRefresh(ShopEntity shopEntity) {
        this.shopEntity = shopEntity;
    }

    public ShopEntity getShopEntity() {
        return shopEntity;
    }
}
