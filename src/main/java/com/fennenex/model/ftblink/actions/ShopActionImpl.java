/*
 * Opens the shop selector screen rather than a single shop type, with no section check.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.shopselector.ShopSelector;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class ShopActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		data.getMiInterfaz().cambiarDeFragment(ShopSelector.newInstance());
	}
}
