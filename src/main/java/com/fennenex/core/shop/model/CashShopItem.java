package com.fennenex.core.shop.model;

import com.fennenex.core.shopselector.model.ShopItem;

/**
 * Shop item wrapping a cash pack. The image URL is a format pattern filled with the row number.
 */
public class CashShopItem extends ShopItem {

	private CashShopItemEntity cashShopItemEntity;

	public CashShopItem(CashShopItemEntity cashShopItemEntity) {
		this.cashShopItemEntity = cashShopItemEntity;
		setId(cashShopItemEntity.getId());
		setName(cashShopItemEntity.getName());
		setType(ShopType.CASH);
	}

	public CashShopItemEntity getCashShopItemEntity() {
		return cashShopItemEntity;
	}
}
