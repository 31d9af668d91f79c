/*
 * No-op menu action: execute and setData do nothing, getImageResourceId returns 0 and getName
 * returns an empty string.
 */
package com.fennenex.core.shopselector.model.shopmenuitemactions;

import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.interfaces.MiInterfaz;

import java.util.List;

public class ShopMenuItemDefaultActionImp implements ShopMenuItemAction {

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void execute(MiInterfaz interfaz) {
	}

	@Override
	public int getImageResourceId() {
		return 0;
	}

	@Override
	public void setData(List<ShopItem> items) {
		//Intentionally empty
	}

}
