package com.fennenex.core.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Coins pack of the payment products ("tipo" 1): total coins and the free part of them.
 */
public class CoinsShopItemEntity extends CurrencyShopItemEntity {

	@SerializedName("escudos") @Expose
	private int coins;

	@SerializedName("escudos_gratis") @Expose
	private int freeCoins;

	public int getCoins() {
		return coins;
	}

	public int getFreeCoins() {
		return freeCoins;
	}
}
