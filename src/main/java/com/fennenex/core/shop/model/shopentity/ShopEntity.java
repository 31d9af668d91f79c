/*
 * Builds the buy reply from JSON using one ShopParser set up for the bought shop type. That single
 * parser yields three things: the menu entries kept in the ShopSelectorEntity base, the updated
 * items of that type, and the buy message. The setters store the given list or message by
 * reference, without copying.
 */
package com.fennenex.core.shop.model.shopentity;

import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shop/buyItem reply: the refreshed shop menu, the updated items of the bought type and the buy
 * message.
 */
public class ShopEntity extends ShopSelectorEntity {

	/**
	 * Starts as an empty list, so a ShopEntity made without newInstance returns an empty list, not
	 * null. buyMessage has no such default and stays null until it is set.
	 */
	private List<ShopItem> updatedShopItems = new ArrayList<>();
	private BuyMessage buyMessage;

	public static ShopEntity newInstance(ShopType shopType, JSONObject jData) {
		ShopParser parser = new ShopParser(shopType, jData);
		ShopEntity entity = new ShopEntity();
		entity.setShopMenuItems(parser.obtainShopMenuItems());
		entity.setUpdatedShopItems(parser.obtainUpdatedShopItems());
		entity.setBuyMessage(parser.obtainBuyMessage());
		return entity;
	}

	public List<ShopItem> getUpdatedShopItems() {
		return updatedShopItems;
	}

	public void setUpdatedShopItems(List<ShopItem> updatedShopItems) {
		this.updatedShopItems = updatedShopItems;
	}

	public BuyMessage getBuyMessage() {
		return buyMessage;
	}

	public void setBuyMessage(BuyMessage buyMessage) {
		this.buyMessage = buyMessage;
	}
}
