/*
 * Opens the free agents screen in direct-buy mode only if the transfers section has buy-now
 * enabled; when the flag is off, following the link does nothing.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class DirectBuyActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getTransfers().isMarketBuyNowEnable())
			data.getMiInterfaz().cambiarDeFragment(FreeAgents.newInstance(FreeAgentsType.DIRECT_BUY));
	}
}
