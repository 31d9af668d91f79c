package com.fennenex.model.promotions.actions;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.home.Home;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.promotions.NormalPromotion;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.view.rewardcollector.RewardCollector;

/**
 * Shows the reward collector layer for the promotion. Normal promotions are listed on Home, so
 * Home is the view the collector reports to.
 */
public class NormalPromotionActionImpl implements PromotionAction {

	@Override
	public void execute(MiInterfaz miInterfaz, Promotion promotion) {
		CommonFragment home = (CommonFragment) miInterfaz.getFragmentByTag(Home.class.getName());
		RewardCollector rewardCollector = new RewardCollector(home.getActivity(), home);
		rewardCollector.setPromotion((NormalPromotion) promotion);
		miInterfaz.setLayer(rewardCollector);
	}
}
