/*
 * Maps one JSON entry's id, currency, tipo, coste, imagen, nombre and desc keys onto the ShopItem
 * fields and this class's own description.
 */
package com.fennenex.core.shopselector.model;

import com.fennenex.core.shop.model.ShopType;
import com.fennenex.data.Data;

import org.json.JSONObject;

/**
 * Energy pack sold in the shop, built from one server JSON entry.
 */
public class EnergyItem extends ShopItem {

	private String description = "";

	public static EnergyItem newInstance(JSONObject jItem) {
		EnergyItem item = new EnergyItem();
		item.setId(Data.getInstance(jItem).getInt("id").toInt());
		item.setCurrencyType(Data.getInstance(jItem).getInt("currency").toInt());
		// The type comes from the entry's tipo rather than being fixed to ENERGY, so the item's
		// shop type follows the server value.
		item.setType(ShopType.getShopType(Data.getInstance(jItem).getInt("tipo").toInt()));
		// coste becomes the price, counted in the currency that the currency key selects.
		item.setValue(Data.getInstance(jItem).getInt("coste").toInt());
		item.setImageUrl(Data.getInstance(jItem).getString("imagen").toString());
		item.setName(Data.getInstance(jItem).getString("nombre").toString());
		item.setDescription(Data.getInstance(jItem).getString("desc").toString());
		item.setIsEmpty(false);
		return item;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
