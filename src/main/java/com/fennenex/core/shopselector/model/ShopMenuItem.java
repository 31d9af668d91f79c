/*
 * Holds one selector entry: either a section with its items, or a promotion flagged by isPromo.
 * The name and both images stay at their empty defaults until loadDefaults fills them from the
 * action registered for the section's link type. The section must be set before loadDefaults runs,
 * because its link type picks the action and also decides whether a dynamic coin image is built.
 */
package com.fennenex.core.shopselector.model;

import com.fennenex.core.shopselector.model.shopmenuitemactions.ShopMenuItemAction;
import com.fennenex.core.shopselector.model.shopmenuitemactions.ShopMenuItemHandler;
import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.model.ftblink.FTBLink;
import com.fennenex.model.promotions.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the shop selector: a section with its items, or a promotion.
 */
public class ShopMenuItem {

	private Section section = new Section();
	private List<ShopItem> shopItems = new ArrayList<>();
	private boolean isPromo;
	private Promotion promotion;
	private String name = "";
	private int imageResourceId;
	private String imageUrl = "";

	/**
	 * Takes name and image from the action registered for the section's link. The coins entry
	 * shows the franchise coin, like the shop buy buttons.
	 */
	public void loadDefaults() {
		// Creates a new handler on each call; the action it returns depends only on the link type.
		ShopMenuItemAction action = new ShopMenuItemHandler().getDefaultAction(section.getFtbLink());
		name = action.getName();
		imageResourceId = action.getImageResourceId();
		if (FTBLink.COINS == section.getFtbLink()) {
			int franchiseId = UserManager.getInstance().getUser().getFranchiseId();
			// Caps franchise ids above 10000: id 12345 becomes 10000, while id 7 stays 7 and gives
			// personalizada.ico-coin_7.png, resolved through the CDN.
			imageUrl = Config.cdn.getUrl("personalizada.ico-coin_" + ((franchiseId <= 10000) ? franchiseId : 10000) + ".png");
		}
	}

	/**
	 * True only for a non-empty URL, which only the coins entry gets after loadDefaults. Callers
	 * can use it to choose imageUrl over imageResourceId.
	 */
	public boolean hasDynamicImage() {
		return imageUrl != null && imageUrl.length() > 0;
	}

	public Section getSection() {
		return section;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public List<ShopItem> getShopItems() {
		return shopItems;
	}

	public void setShopItems(List<ShopItem> shopItems) {
		this.shopItems = shopItems;
	}

	public boolean isPromo() {
		return isPromo;
	}

	public void setIsPromo(boolean isPromo) {
		this.isPromo = isPromo;
	}

	public Promotion getPromotion() {
		return promotion;
	}

	/**
	 * Stores only the promotion; isPromo is set separately through setIsPromo.
	 */
	public void setPromo(Promotion promotion) {
		this.promotion = promotion;
	}

	public String getName() {
		return name;
	}

	public int getImageResourceId() {
		return imageResourceId;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
