package com.fennenex.model.ftblink.actions;

import com.fennenex.model.ftblink.FTBAction;
import com.fennenex.model.ftblink.FTBLinkData;

/**
 * Action for links with no screen of their own: following them does nothing.
 */
public class DefaultActionImpl implements FTBAction {

	@Override
	public void execute(FTBLinkData data) {
	}
}
