/*
 * Builds the four promotion shapes from one server JSON object. Each obtain method creates its
 * type, reads its own set of keys through Data.getInstance, stamps the matching PromotionType and
 * returns the result; the parser keeps no other state, so the methods may be called in any order
 * and more than once. Rookie, link and normal promotions share the id, type, stock and currency
 * reads, while ranking reads only id, title, image, position and prizes.
 */
package com.fennenex.model.promotions;

import com.fennenex.core.shopselector.model.Section;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItemFactory;
import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItemFactoryImpl;
import com.fennenex.data.Data;
import com.fennenex.data.currency.CurrencyType;
import com.fennenex.data.league.ItemPremioLiga;
import com.fennenex.data.league.PremioLiga;
import com.fennenex.model.ftblink.FTBLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromotionParser {

	private JSONObject jData;

	public PromotionParser(JSONObject jData) {
		super();
		this.jData = jData;
	}

	public RookiePromotion obtainRookiePromotion() {
		RookiePromotion promotion = new RookiePromotion();
		promotion.setId(Data.getInstance(jData).getInt("id").toInt());
		promotion.setTitle(Data.getInstance(jData).getString("name").toString());
		promotion.setPromotionType(PromotionType.ROOKIE);
		// The numeric "tipo" goes into setType, separate from the PromotionType set just above,
		// which is fixed by which obtain method runs.
		promotion.setType(Data.getInstance(jData).getInt("tipo").toInt());
		promotion.setMaxStock(Data.getInstance(jData).getInt("max_limited_stock").toInt());
		promotion.setTimesBought(Data.getInstance(jData).getInt("times_bought").toInt());

		promotion.setHeaderImage(Data.getInstance(jData).getString("imagen_overlay").toString());
		promotion.setCarrouselImage(Data.getInstance(jData).getString("imagen_tienda").toString());
		
		promotion.setDiscount(Data.getInstance(jData).getInt("descuento").toInt());
		promotion.setImageUri(Data.getInstance(jData).getString("imagen").toString());
		// setCountdown also stamps the current time, so the rookie countdown starts running at
		// parse time; "time" is read with -1 as the fallback argument, and a countdown of -1 makes
		// isTimeBased false.
		promotion.setCountdown(Data.getInstance(jData).getLong("time", -1L).toLong());
		promotion.setProductId(Data.getInstance(jData).getInt("product_id").toInt());
		
		GiftItemFactory giftFactory = new GiftItemFactoryImpl();

		// Each element of "items" becomes one GiftItem through the factory, keeping array order;
		// an empty array gives an empty list.
		JSONArray jsonFeatures = Data.getInstance(jData).getJSONArray("items").toJSONArray();
		List<GiftItem> features = new ArrayList<GiftItem>();

		for(int i = 0; i < jsonFeatures.length(); i++)
			features.add(giftFactory.getGiftItem(Data.getInstance(jsonFeatures).getJSONObject(i).toJSONObject()));
		promotion.setGiftItems(features);
		// Currency type and amount are read with -1 as the fallback argument, and the type passes
		// through CurrencyType.getCurrencyType.
		promotion.setCurrencyType(CurrencyType.getCurrencyType(Data.getInstance(jData).getInt("tipo_moneda", -1).toInt()));
		promotion.setCurrencyAmount(Data.getInstance(jData).getInt("cantidad", -1).toInt());
		return promotion;
	}

	public LinkPromotion obtainLinkPromotion() {
		LinkPromotion promotion = new LinkPromotion();
		
		Section section = new Section();
		// Link and kind both come from the nested "section_link" object; the integer goes through
		// FTBLink.getFTBLink, so an unknown id becomes NONE, which FTBLinkHandler answers with its
		// default action.
		String link = Data.getInstance(jData).getJSONObject("section_link").getString("link").toString();
		int promotionType = Data.getInstance(jData).getJSONObject("section_link").getInt("promotionType").toInt();  
		section.setLink(link);
		section.setFtbLink(FTBLink.getFTBLink(promotionType));
		promotion.setSection(section);
		promotion.setId(Data.getInstance(jData).getInt("id").toInt());
		// Title comes from "titulo" here and in the normal and ranking parsers, while the rookie
		// parser reads "name".
		promotion.setTitle(Data.getInstance(jData).getString("titulo").toString());
		promotion.setPromotionType(PromotionType.LINK);
		promotion.setType(Data.getInstance(jData).getInt("tipo").toInt());
		promotion.setMaxStock(Data.getInstance(jData).getInt("max_limited_stock").toInt());
		promotion.setTimesBought(Data.getInstance(jData).getInt("times_bought").toInt());
		
		promotion.setImageUri(Data.getInstance(jData).getString("imagen").toString());
		promotion.setCurrencyType(CurrencyType.getCurrencyType(Data.getInstance(jData).getInt("tipo_moneda", -1).toInt()));
		promotion.setCurrencyAmount(Data.getInstance(jData).getInt("cantidad", -1).toInt());
		return promotion;
	}

	public NormalPromotion obtainNormalPromotion() {
		NormalPromotion promotion = new NormalPromotion();
		promotion.setId(Data.getInstance(jData).getInt("id").toInt());
		promotion.setTitle(Data.getInstance(jData).getString("titulo").toString());
		promotion.setPromotionType(PromotionType.NORMAL);
		promotion.setType(Data.getInstance(jData).getInt("tipo").toInt());
		promotion.setMaxStock(Data.getInstance(jData).getInt("max_limited_stock").toInt());
		promotion.setTimesBought(Data.getInstance(jData).getInt("times_bought").toInt());
		
		promotion.setImageUri(Data.getInstance(jData).getString("imagen").toString());
		promotion.setDescription(Data.getInstance(jData).getString("texto").toString());
		// setReward stores this object in NormalPromotion as its JSON text.
		promotion.setReward(Data.getInstance(jData).getJSONObject("premio").toJSONObject());
		promotion.setImageOverlayUri(Data.getInstance(jData).getString("imagen_overlay").toString());
		// Any division above zero marks a league promotion, e.g. 2 gives true while 0 or -1 gives
		// false.
		promotion.setIsLeague(Data.getInstance(jData).getInt("division").toInt() > 0 ? true : false);
		promotion.setCurrencyType(CurrencyType.getCurrencyType(Data.getInstance(jData).getInt("tipo_moneda", -1).toInt()));
		promotion.setCurrencyAmount(Data.getInstance(jData).getInt("cantidad", -1).toInt());
		return promotion;
	}

	/**
	 * Ranking promotions come back as PremioLiga, with the position kept as a string and each
	 * "premios" element wrapped in an ItemPremioLiga in array order.
	 */
	public PremioLiga obtainRankingPromotion() {
		PremioLiga promotion = new PremioLiga();
		promotion.setId(Data.getInstance(jData).getInt("id").toInt());
		promotion.setTitle(Data.getInstance(jData).getString("titulo").toString());
		promotion.setPromotionType(PromotionType.RANKING);
		promotion.setImageUri(Data.getInstance(jData).getString("imagen").toString());
		promotion.setPosicion(Data.getInstance(jData).getString("posicion").toString());

		JSONArray jsonPremios = Data.getInstance(jData).getJSONArray("premios").toJSONArray();
		List<ItemPremioLiga> premios = new ArrayList<ItemPremioLiga>();
		for(int i = 0; i < jsonPremios.length(); i++)
			premios.add(new ItemPremioLiga(Data.getInstance(jsonPremios).getJSONObject(i).toJSONObject()));
		promotion.setPremios(premios);
		return promotion;
	}
}
