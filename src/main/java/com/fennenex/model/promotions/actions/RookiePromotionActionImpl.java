/*
 * PromotionActionHandler registers this action for ROOKIE promotions; it casts the promotion to
 * RookiePromotion before handing it to the starter pack screen.
 */
package com.fennenex.model.promotions.actions;

import com.fennenex.core.starterpack.StarterPack;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.RookiePromotion;

/**
 * Opens the starter pack screen for the rookie offer.
 */
public class RookiePromotionActionImpl implements PromotionAction {

	@Override
	public void execute(MiInterfaz miInterfaz, Promotion promotion) {
		miInterfaz.cambiarDeFragment(StarterPack.newInstance((RookiePromotion) promotion));
	}
}
