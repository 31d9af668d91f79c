/*
 * Opens the daily contest screen through the link data's interface, but only when the current
 * user's home section has daily contests enabled; otherwise it does nothing.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.DailyContest;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class DailyContestActionImpl implements FTBAction{

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getHome().isDailyContestEnable())
			data.getMiInterfaz().cambiarDeFragment(new DailyContest());
	}
	
}
