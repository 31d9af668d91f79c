/*
 * Opens a new sprints screen only when the home section's sprints flag is on; otherwise following
 * the link does nothing.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.Sprints;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class SprintsActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getHome().isSprintsEnable())
			data.getMiInterfaz().cambiarDeFragment(new Sprints());
	}
}
