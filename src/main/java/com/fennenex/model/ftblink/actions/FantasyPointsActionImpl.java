package com.fennenex.model.ftblink.actions;

import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;
import com.fennenex.view.fantasypoints.FantasyPoints;

public class FantasyPointsActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
		// The points table is a layer, not a fragment. Closing it removes the layer by the id it
		// reports.
		final MiInterfaz miInterfaz = data.getMiInterfaz();
		miInterfaz.setLayer(new FantasyPoints(miInterfaz.getMApplicationContext(), id -> miInterfaz.removeLayerById(id)));
	}
}
