package com.fennenex.model.promotions.actions;

import com.fennenex.core.ranking.rankingfinalrewards.RankingFinalRewards;
import com.fennenex.data.league.PremioLiga;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.model.promotions.Promotion;

/**
 * Opens the ranking's final rewards screen for the prize of the closed period.
 */
public class RankingPromotionActionImpl implements PromotionAction {

	@Override
	public void execute(MiInterfaz miInterfaz, Promotion promotion) {
		miInterfaz.cambiarDeFragment(RankingFinalRewards.newInstance((PremioLiga) promotion));
	}
}
