/*
 * Switches to the tournaments screen when the current user's home section allows playing
 * tournaments; if that flag is off, the link is ignored without feedback.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.tournaments.Tournaments;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class TournamentActionImpl implements FTBAction{

	@Override
	public void execute(FTBLinkData data) {
		if(UserManager.getInstance().getUser().getSections().getHome().isPlayTournamentEnable())
			data.getMiInterfaz().cambiarDeFragment(new Tournaments());
	}

}
