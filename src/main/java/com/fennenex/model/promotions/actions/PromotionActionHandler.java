package com.fennenex.model.promotions.actions;

import com.fennenex.model.promotions.PromotionType;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each promotion type to the action run when a promotion of that type is tapped. Types
 * without an entry get DefaultPromotionActionImpl.
 */
public class PromotionActionHandler {

	private Map<PromotionType, PromotionAction> behaviourMap;

	public PromotionActionHandler() {
		behaviourMap = new HashMap<PromotionType, PromotionAction>();
		behaviourMap.put(PromotionType.NORMAL, new NormalPromotionActionImpl());
		behaviourMap.put(PromotionType.ROOKIE, new RookiePromotionActionImpl());
		behaviourMap.put(PromotionType.LINK, new LinkPromotionActionImpl());
		behaviourMap.put(PromotionType.RANKING, new RankingPromotionActionImpl());
	}

	public PromotionAction getAction(PromotionType promotionType) {
		if(!behaviourMap.containsKey(promotionType))
			return new DefaultPromotionActionImpl();

		return behaviourMap.get(promotionType);
	}
}
