/*
 * Opens the matches screen whenever the link is followed; no section flag gates it.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.matches.Matches;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class MatchActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		data.getMiInterfaz().cambiarDeFragment(Matches.newInstance());
	}
}
