/*
 * Maps five FTBLink values to their menu item actions, created once in the constructor;
 * getDefaultAction returns the stored instance for a registered link, so repeated lookups share
 * it, and a new no-op ShopMenuItemDefaultActionImp for any other link, null included.
 */
package com.fennenex.core.shopselector.model.shopmenuitemactions;

import com.fennenex.model.ftblink.FTBLink;

import java.util.HashMap;
import java.util.Map;

public class ShopMenuItemHandler {

	private Map<FTBLink, ShopMenuItemAction> actions = new HashMap<FTBLink, ShopMenuItemAction>();

	public ShopMenuItemHandler() {
		// Add all proper interaction for each ShopMenuItem type
		actions.put(FTBLink.CASH, new ShopMenuItemCashActionImpl());
		actions.put(FTBLink.COINS, new ShopMenuItemCoinsImpl());
		actions.put(FTBLink.ENERGY, new ShopMenuItemEnergyImpl());
		actions.put(FTBLink.EQUIPMENT, new ShopMenuItemEquipmentActionImpl());
		actions.put(FTBLink.PLAYER_SLOTS, new ShopMenuItemPlayerSlotsImpl());
	}

	public ShopMenuItemAction getDefaultAction(FTBLink ftbLink) {
		if (!actions.containsKey(ftbLink))
			return new ShopMenuItemDefaultActionImp();
		else
			return actions.get(ftbLink);
	}

}
