/*
 * Opens the improve footballer screen only when the team section's improve footballer flag is on;
 * with the flag off, following the link does nothing.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.improve.ImproveFootballer;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class ImproveActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getTeam().isImproveFootballerEnable())
			data.getMiInterfaz().cambiarDeFragment(ImproveFootballer.newInstance());
	}
}
