/*
 * Opens the fans screen every time the link is followed, with no section check.
 */
package com.fennenex.model.ftblink.actions;

import com.fennenex.core.fans.Fans;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

public class FansActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		data.getMiInterfaz().cambiarDeFragment(Fans.newInstance());
	}
}
