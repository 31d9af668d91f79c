/*
 * Parses a shop response for one ShopType fixed at construction, reading the jData kept by
 * ShopSelectorParser. It returns the refreshed items from Shop.updated_data and the purchase
 * message from Shop.mensaje. Unlike ShopNotCachedParser, entries carry no per-item type, so every
 * entry is built with the same item class, and SLOTS is supported.
 */
package com.fennenex.core.shop.model.shopentity;

import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.EnergyItem;
import com.fennenex.core.shopselector.model.EquipmentItem;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.shopselector.model.shopselectorentity.ShopSelectorParser;
import com.fennenex.core.shopselector.model.shopselectorentity.SlotItem;
import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopParser extends ShopSelectorParser {

	/**
	 * Decides the item class for every entry in obtainUpdatedShopItems.
	 */
	private ShopType shopType;

	public ShopParser(ShopType shopType, JSONObject jData)
	{
		super(jData);
		this.shopType = shopType;
	}
	
	public List<ShopItem> obtainUpdatedShopItems()
	{
		// Shop must be an object holding an updated_data array here, unlike the top-level array
		// read by ShopNotCachedParser.
		JSONArray jShop = Data.getInstance(jData).getJSONObject("Shop").getJSONArray("updated_data").toJSONArray();
		List<ShopItem> shopItems = new ArrayList<>();
		for(int i=0; i<jShop.length(); i++)
		{
			JSONObject jShopItem = Data.getInstance(jShop).getJSONObject(i).toJSONObject();

			ShopItem shopItem = null;
			
			// COINS or CASH match no branch, so every entry is skipped and an empty list comes
			// back.
			if(ShopType.EQUIPMENT == shopType)
				shopItem = EquipmentItem.newInstance(jShopItem);
			else if(ShopType.ENERGY == shopType)
				shopItem = EnergyItem.newInstance(jShopItem);
			else if(ShopType.SLOTS == shopType)
				shopItem = SlotItem.newInstance(jShopItem);

			if(null != shopItem)
				shopItems.add(shopItem);
		}
		
		return shopItems;
	}

	public BuyMessage obtainBuyMessage()
	{
		// Reads Shop.mensaje from the same jData, so it expects the same response shape as the
		// item list.
		JSONObject jBuyMessage = Data.getInstance(jData).getJSONObject("Shop").getJSONObject("mensaje").toJSONObject();
		return BuyMessage.newInstance(jBuyMessage);
	}
}
