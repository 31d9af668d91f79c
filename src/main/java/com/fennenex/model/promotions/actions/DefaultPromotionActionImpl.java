package com.fennenex.model.promotions.actions;

import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.promotions.Promotion;

/**
 * Action for promotion types that open nothing.
 */
public class DefaultPromotionActionImpl implements PromotionAction {

	@Override
	public void execute(MiInterfaz miInterfaz, Promotion promotion) {
	}
}
