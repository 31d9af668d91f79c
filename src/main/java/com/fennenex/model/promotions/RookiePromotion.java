/*
 * Holds a rookie pack promotion: gift items, product, discount, header and carousel images, and a
 * countdown that ticks down from the moment it was set.
 */
package com.fennenex.model.promotions;

import com.fennenex.core.starterpack.customviews.giftitems.model.GiftItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RookiePromotion extends Promotion implements Serializable {
	private static final long serialVersionUID = -5052074854581174967L;
	
	private List<GiftItem> giftItems;
	private int productId;
	private long updateTimestamp;
	private long countdown;
	private String sku;
	private int discount;
	private String headerImage;
	private String carrouselImage;

	/**
	 * Starts with zero discount, an empty gift list and a non-null sku, which the parser never
	 * sets.
	 */
	public RookiePromotion() {
		discount = 0;
		giftItems = new ArrayList<GiftItem>();
		sku = "";
	}

	public static RookiePromotion newInstance(JSONObject data) {
		return new PromotionParser(data).obtainRookiePromotion();
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public long getCountdown() {
		// seconds elapsed since the countdown was set
		long elapsed = (System.currentTimeMillis() - updateTimestamp) / 1000;
		// E.g. a countdown of 120 set 45.8 seconds ago gives elapsed 45 and returns 75; after 130
		// seconds the -10 is clamped to 0.
		long timeNow = countdown - elapsed;
		return timeNow >= 0 ? timeNow : 0;
	}

	/**
	 * Records the set time alongside the value, so calling this again restarts the countdown from
	 * the new value.
	 */
	public void setCountdown(long countdown) {
		this.countdown = countdown;
		this.updateTimestamp = System.currentTimeMillis(); 
	}
	
	/**
	 * Looks at the stored countdown, not the remaining time: 0 still counts as time based, while
	 * -1 does not.
	 */
	public boolean isTimeBased(){
		return (countdown >= 0) ? true : false;
	}
	
	public int getProductId(){
		return productId;
	}
	
	public void setProductId(int id){
		productId = id;
	}

	public List<GiftItem> getGiftItems() {
		return giftItems;
	}

	public void setGiftItems(List<GiftItem> giftItems) {
		this.giftItems = giftItems;
	}

	public String getHeaderImage() {
		return headerImage;
	}

	public void setHeaderImage(String headerImage) {
		this.headerImage = headerImage;
	}

	public String getCarrouselImage() {
		return carrouselImage;
	}

	public void setCarrouselImage(String carrouselImage) {
		this.carrouselImage = carrouselImage;
	}

	public String getSku() {
		return sku;
	}
	
	public void setSku(String sku) {
		this.sku = sku;
	}
}
