package com.fennenex.model.promotions.actions;

import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.promotions.Promotion;

/**
 * What happens when a promotion is tapped. PromotionActionHandler returns one per promotion type.
 */
public interface PromotionAction {

	void execute(MiInterfaz miInterfaz, Promotion promotion);
}
