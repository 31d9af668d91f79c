/*
 * Holds one currency product read from JSON through Gson, where the precio key fills prize and
 * nombre fills name. The billing ProductDetails is attached separately, and the integer flags
 * popular and display are read as booleans.
 */
package com.fennenex.core.shop.model;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrencyShopItemEntity {

	@SerializedName("id") @Expose
	private int id;

	@SerializedName("product") @Expose
	private String product;

	@SerializedName("nombre") @Expose
	private String name;

	@SerializedName("precio") @Expose
	private String prize;

	@SerializedName("display") @Expose
	private int display;

	@SerializedName("popular") @Expose
	private int popular;

	private ProductDetails skuDetails;

	public String getProductId() {
		return product;
	}

	public String getPrize() {
		return prize;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
	
	public ProductDetails getSkuDetails() {
		return skuDetails;
	}

	public void setSkuDetails(ProductDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	/**
	 * El item se destaca si popular es 1
	 */
	public boolean isFeatured() {
		// Only the exact value 1 counts, so 0, 2 or -1 all give false.
		return popular == 1;
	}

	/**
	 * El item se muestra si display es 1
	 */
	public boolean isEnabled() {
		// Any value other than 1, including 0 or 2, hides the item.
		return display == 1;
	}
}
