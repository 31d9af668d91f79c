/*
 * Opens a new club shop screen whenever the link is followed, with no section check.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.ClubShop;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class ClubShopActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		data.getMiInterfaz().cambiarDeFragment(new ClubShop());
	}
}
