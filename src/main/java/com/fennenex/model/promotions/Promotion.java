package com.fennenex.model.promotions;

import com.fennenex.core.R;
import com.fennenex.data.currency.CurrencyType;

import java.io.Serializable;

/**
 * Fields shared by every promotion kind, filled by PromotionParser. Serializable because
 * MainActivity keeps the promotion list in its saved state.
 */
public abstract class Promotion implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private PromotionType promotionType = PromotionType.NULL;
	/** Offer kind inside the promotion type, e.g. the StarterPack offer codes. */
	private int type;
	private int maxStock;
	private int timesBought;
	private String imageUri;
	private CurrencyType currencyType;
	private int currencyAmount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public PromotionType getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(PromotionType promotionType) {
		this.promotionType = promotionType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMaxStock() {
		return maxStock;
	}

	public void setMaxStock(int maxStock) {
		this.maxStock = maxStock;
	}

	public void setTimesBought(int timesBought) {
		this.timesBought = timesBought;
	}

	/**
	 * Units still for sale: the stock limit minus the units already bought.
	 */
	public int getRemainingStock() {
		return maxStock - timesBought;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public CurrencyType getCurrencyType() {
		return currencyType;
	}

	public void setCurrencyType(CurrencyType currencyType) {
		this.currencyType = currencyType;
	}

	public int getCurrencyAmount() {
		return currencyAmount;
	}

	public void setCurrencyAmount(int currencyAmount) {
		this.currencyAmount = currencyAmount;
	}

	/**
	 * Image shown when the promotion's own image cannot be downloaded.
	 */
	public int getDefaultImageId() {
		return R.drawable.home_megaprize;
	}
}
