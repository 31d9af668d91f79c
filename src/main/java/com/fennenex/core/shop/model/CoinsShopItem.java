package com.fennenex.core.shop.model;

import com.fennenex.core.shopselector.model.ShopItem;

/**
 * Shop item wrapping a coins pack. The image URL is a format pattern filled with the pack image
 * number.
 */
public class CoinsShopItem extends ShopItem {

	private CoinsShopItemEntity coinsShopItemEntity;

	public CoinsShopItem(CoinsShopItemEntity coinsShopItemEntity) {
		this.coinsShopItemEntity = coinsShopItemEntity;
		setId(coinsShopItemEntity.getId());
		setName(coinsShopItemEntity.getName());
		setType(ShopType.COINS);
	}

	public CoinsShopItemEntity getCoinsShopItemEntity() {
		return coinsShopItemEntity;
	}
}
