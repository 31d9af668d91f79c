package com.fennenex.model.promotions.factory;

import com.fennenex.data.Data;
import com.fennenex.model.promotions.NullPromotion;
import com.fennenex.model.promotions.Promotion;
import com.fennenex.model.promotions.PromotionParser;
import com.fennenex.model.promotions.PromotionType;

import org.json.JSONObject;

/**
 * Builds the promotion kind named by the object's "tipo_promo" (the PromotionType id, the same key
 * the collect request sends). A null object or a kind without a builder gives a NullPromotion.
 */
public class PromotionFactoryImpl implements PromotionFactory {

	@Override
	public Promotion getPromotion(JSONObject jData) {
		if(jData == null)
			return new NullPromotion();

		PromotionParser parser = new PromotionParser(jData);
		switch (PromotionType.getPromotionType(Data.getInstance(jData).getInt("tipo_promo", -1).toInt())) {
			case NORMAL:
				return parser.obtainNormalPromotion();
			case ROOKIE:
				return parser.obtainRookiePromotion();
			case LINK:
				return parser.obtainLinkPromotion();
			case RANKING:
				return parser.obtainRankingPromotion();
			default:
				return new NullPromotion();
		}
	}
}
