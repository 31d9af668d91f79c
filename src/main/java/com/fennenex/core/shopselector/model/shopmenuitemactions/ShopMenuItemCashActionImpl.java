/*
 * Selector action for the cash shop: its name comes from the comun language section, its image is
 * a fixed drawable, and a tap hands the host a new CASH shop fragment built without an item list.
 */
package com.fennenex.core.shopselector.model.shopmenuitemactions;

import com.fennenex.core.R;
import com.fennenex.core.shop.Shop;
import com.fennenex.core.shop.model.ShopType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.data.Lang;
import com.fennenex.interfaces.MiInterfaz;

import java.util.List;

/**
 * Opens the CASH shop.
 */
public class ShopMenuItemCashActionImpl implements ShopMenuItemAction {

	@Override
	public String getName() {
		return Lang.get("comun", "cash");
	}

	@Override
	public void execute(MiInterfaz interfaz) {
		interfaz.cambiarDeFragment(Shop.newInstance(ShopType.CASH));
	}

	@Override
	public int getImageResourceId() {
		return R.drawable.shop_selector_cash;
	}

	@Override
	public void setData(List<ShopItem> items) {
		//Items are loaded by the shop itself
	}
}
