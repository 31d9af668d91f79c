/*
 * Wraps a RookiePromotion as a ShopItem, taking its display name from the promotion. It also
 * carries optional billing ProductDetails that can be set after construction.
 */
package com.fennenex.core.shop.model;

import com.android.billingclient.api.ProductDetails;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.model.promotions.RookiePromotion;

public class RookieShopItem extends ShopItem {

	private RookiePromotion rookiePromotion;
	private ProductDetails skuDetails;

	public RookieShopItem(RookiePromotion rookiePromotion) {
		this.rookiePromotion = rookiePromotion;
	}

	@Override
	public int compareTo(ShopItem o) {
		// Always returns 0, so in a sort a rookie item ranks equal to every other ShopItem.
		return 0;
	}

	// region Getters and Setters
	// ----------------------------------------------------------------------

	@Override
	public String getName() {
		// Reads the title on each call, so a null promotion given to the constructor throws here.
		return rookiePromotion.getTitle();
	}

	public RookiePromotion getRookiePromotion() {
		return rookiePromotion;
	}

	public ProductDetails getSkuDetails() {
		return skuDetails;
	}

	public void setSkuDetails(ProductDetails skuDetails) {
		this.skuDetails = skuDetails;
	}

	// endregion
}
