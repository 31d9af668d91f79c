/*
 * Parses the getData reply with ShopSelectorParser and keeps the resulting menu entries.
 * ShopEntity extends this class to add the buy results.
 */
package com.fennenex.core.shopselector.model.shopselectorentity;

import com.fennenex.core.shopselector.model.ShopMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shop/getData reply: the shop menu entries.
 */
public class ShopSelectorEntity {

	/**
	 * Starts as an empty list, so getShopMenuItems returns an empty list rather than null before
	 * any parse.
	 */
	private List<ShopMenuItem> shopMenuItems = new ArrayList<>();

	public static ShopSelectorEntity newInstance(JSONObject jData) {
		ShopSelectorEntity entity = new ShopSelectorEntity();
		entity.setShopMenuItems(new ShopSelectorParser(jData).obtainShopMenuItems());
		return entity;
	}

	public List<ShopMenuItem> getShopMenuItems() {
		return shopMenuItems;
	}

	public void setShopMenuItems(List<ShopMenuItem> shopMenuItems) {
		this.shopMenuItems = shopMenuItems;
	}
}
