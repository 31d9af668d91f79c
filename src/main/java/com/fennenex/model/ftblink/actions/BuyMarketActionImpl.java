/*
 * Opens the buying market screen when the user's transfers section has the market enabled, and
 * otherwise leaves the current screen as it is.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.buymarket.BuyMarket;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class BuyMarketActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getTransfers().isMarketEnable())
			data.getMiInterfaz().cambiarDeFragment(BuyMarket.newInstance());
	}
}
