/*
 * Builds a promotion from its JSON data; PromotionFactoryImpl implements it.
 */
package com.fennenex.model.promotions.factory;

import com.fennenex.model.promotions.Promotion;

import org.json.JSONObject;

public interface PromotionFactory {

	Promotion getPromotion(JSONObject jData);
}
