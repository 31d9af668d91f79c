package com.fennenex.core.shopselector.model.shopmenuitemactions;

import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.interfaces.MiInterfaz;

import java.util.List;

/**
 * What a shop selector entry shows (name, image) and opens when tapped.
 */
public interface ShopMenuItemAction {

	String getName();

	void execute(MiInterfaz interfaz);

	int getImageResourceId();

	void setData(List<ShopItem> items);
}
