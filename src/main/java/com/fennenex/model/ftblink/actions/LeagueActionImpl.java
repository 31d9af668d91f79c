/*
 * Opens the league screen when the home section has the league enabled; otherwise the link is
 * ignored and the current screen stays.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.league.league.League;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class LeagueActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getHome().isLeagueEnable())
			data.getMiInterfaz().cambiarDeFragment(League.newInstance());
	}
}
