/*
 * Selector action for the player slots shop. setData stores the item list and execute passes it to
 * the new SLOTS shop fragment. If setData has not run before the tap, the shop receives the
 * initial empty list.
 */
package com.fennenex.core.shopselector.model.shopmenuitemactions;

import com.fennenex.core.R;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the SLOTS shop.
 */
public class ShopMenuItemPlayerSlotsImpl implements ShopMenuItemAction {

	private List<ShopItem> items = new ArrayList<>();

	@Override
	public String getName() {
		return Lang.get("shop", "player_slots");
	}

	@Override
	public void execute(MiInterfaz interfaz) {
		interfaz.cambiarDeFragment(Shop.newInstance(ShopType.SLOTS, items));
	}

	@Override
	public int getImageResourceId() {
		return R.drawable.shop_selector_player_slots;
	}

	@Override
	public void setData(List<ShopItem> items) {
		this.items = items;
	}
}
