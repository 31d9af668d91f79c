/*
 * Turns a link promotion into an FTBLink follow. The promotion's section supplies both the FTBLink
 * kind, which picks the action, and the url, which goes into the link data for actions that read
 * it.
 */
package com.fennenex.model.promotions.actions;

import com.fennenex.core.shopselector.model.Section;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.ftblink.FTBLinkData;
import com.fennenex.model.ftblink.FTBLinkHandler;
import com.fennenex.model.promotions.LinkPromotion;
import com.fennenex.model.promotions.Promotion;

/**
 * Follows the promotion's section link, the same way a newspaper item does.
 */
public class LinkPromotionActionImpl implements PromotionAction {

	@Override
	public void execute(MiInterfaz miInterfaz, Promotion promotion) {
		Section section = ((LinkPromotion) promotion).getSection();
		FTBLinkData ftbLinkData = new FTBLinkData(miInterfaz);
		ftbLinkData.setLink(section.getLink());
		new FTBLinkHandler().getFTBAction(section.getFtbLink()).execute(ftbLinkData);
	}
}
