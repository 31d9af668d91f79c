package com.fennenex.core.shop.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cash pack of the payment products ("tipo" 2): total cash and the free part of it.
 */
public class CashShopItemEntity extends CurrencyShopItemEntity {

	@SerializedName("cash") @Expose
	private int cash;

	@SerializedName("cash_gratis") @Expose
	private int freeCash;

	public int getCash() {
		return cash;
	}

	public int getFreeCash() {
		return freeCash;
	}
}
