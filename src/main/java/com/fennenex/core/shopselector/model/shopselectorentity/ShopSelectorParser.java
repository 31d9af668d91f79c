/*
 * Turns the shop JSON into ShopMenuItem objects: obtainShopMenuItems walks Shop.pre_shop_items,
 * obtainShopMenuItem builds each entry's Section from its "section" object and its items from its
 * "data" array, and obtainShopDataItems picks the item class from the section's link. The JSON
 * object given to the constructor is read again on each call.
 */
package com.fennenex.core.shopselector.model.shopselectorentity;

import com.fennenex.core.shopselector.model.EnergyItem;
import com.fennenex.core.shopselector.model.EquipmentItem;
import com.fennenex.core.shopselector.model.Section;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.core.shopselector.model.ShopMenuItem;
import com.fennenex.data.Data;
import com.fennenex.model.ftblink.FTBLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopSelectorParser {

	protected JSONObject jData;
	
	public ShopSelectorParser(JSONObject jData) {
		this.jData = jData;
	}
	
	public List<ShopMenuItem> obtainShopMenuItems(){
		List<ShopMenuItem> shopMenuItems = new ArrayList<ShopMenuItem>();
		JSONArray jArrayShop = Data.getInstance(jData).getJSONObject("Shop").getJSONArray("pre_shop_items").toJSONArray();
		for(int i = 0; i < jArrayShop.length(); i++){
			JSONObject jShopItem = Data.getInstance(jArrayShop).getJSONObject(i).toJSONObject();
			// Entries whose section links to CLUB_SHOP are left out of the list.
			if(obtainShopMenuItem(jShopItem).getSection().getFtbLink() != FTBLink.CLUB_SHOP){
				shopMenuItems.add(obtainShopMenuItem(jShopItem));
			}
		}	
		return shopMenuItems;
	}
	
	private ShopMenuItem obtainShopMenuItem(JSONObject jShopItem){
		ShopMenuItem shopMenuItem = new ShopMenuItem();
		Section section = obtainSection(Data.getInstance(jShopItem).getJSONObject("section").toJSONObject());
		shopMenuItem.setSection(section);
		JSONArray jSectionData = Data.getInstance(jShopItem).getJSONArray("data").toJSONArray();
		shopMenuItem.setShopItems(obtainShopDataItems(section.getFtbLink(), jSectionData));
		shopMenuItem.loadDefaults();
		return shopMenuItem;
	}
	
	private List<ShopItem> obtainShopDataItems(FTBLink link, JSONArray jItems) {
		List<ShopItem> items = new ArrayList<ShopItem>();
		for(int i = 0; i < jItems.length(); i++){
			JSONObject jCurrentItem = Data.getInstance(jItems).getJSONObject(i).toJSONObject();
			ShopItem shopItem = null;
			// Only EQUIPMENT, ENERGY and PLAYER_SLOTS sections yield items; for any other link
			// each entry stays null and is skipped, so a CASH section, for example, returns an
			// empty list however many entries its data holds.
			if (link == FTBLink.EQUIPMENT) {
				shopItem = EquipmentItem.newInstance(jCurrentItem);
			} else if (link == FTBLink.ENERGY){
				shopItem = EnergyItem.newInstance(jCurrentItem);
			} else if (link == FTBLink.PLAYER_SLOTS){
				shopItem = SlotItem.newInstance(jCurrentItem);
			}
			if (shopItem != null)
				items.add(shopItem);
		}
		return items;
	}


	private Section obtainSection(JSONObject jSection){
		Section section = new Section();
		// The numeric "type" field is mapped to an FTBLink, which later decides both the CLUB_SHOP
		// filtering and the item class.
		section.setFtbLink(FTBLink.getFTBLink(Data.getInstance(jSection).getInt("type").toInt()));
		section.setLink(Data.getInstance(jSection).getString("link").toString());
		return section;
	}
}
