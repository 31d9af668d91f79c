/*
 * Turns a response's Shop array into ShopItems, picking each entry's class from its own tipo code.
 * Only equipment and energy entries are kept, and all other types are skipped.
 */
package com.fennenex.core.shop.model;

import com.fennenex.core.shopselector.model.EnergyItem;
import com.fennenex.core.shopselector.model.EquipmentItem;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopNotCachedParser {

	private JSONObject jData;
	
	public ShopNotCachedParser(JSONObject jData)
	{
		this.jData = jData;
	}

	public List<ShopItem> obtainShopItems()
	{
		// Expects Shop to be a top-level array in jData.
		JSONArray jShop = Data.getInstance(jData).getJSONArray("Shop").toJSONArray();
		List<ShopItem> shopItems = new ArrayList<ShopItem>();
		for(int i=0; i<jShop.length(); i++)
		{
			JSONObject jShopItem = Data.getInstance(jShop).getJSONObject(i).toJSONObject();
			int tipo = Data.getInstance(jShopItem).getInt("tipo").toInt();
			// Unknown codes fall back to EQUIPMENT, so for example tipo 7 builds an EquipmentItem.
			ShopType shopType = ShopType.getShopType(tipo);
			
			ShopItem shopItem = null;
			
			// COINS, CASH and SLOTS codes leave shopItem null, so the check below drops them.
			if(ShopType.EQUIPMENT == shopType)
				shopItem = EquipmentItem.newInstance(jShopItem);
			else if(ShopType.ENERGY == shopType)
				shopItem = EnergyItem.newInstance(jShopItem);
			
			if(null != shopItem)
				shopItems.add(shopItem);
		}
		return shopItems;
	}
}
