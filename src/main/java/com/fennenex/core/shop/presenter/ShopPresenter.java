/*
 * Declares the events a shop view reports to its presenter: header taps, free-offer and video
 * items, the two-step purchase, position filters, currency tabs, billing results, delay-warning
 * acceptance and closing. Only events that need a choice passed along take arguments.
 */
package com.fennenex.core.shop.presenter;

import com.fennenex.ads.model.entities.FreeCashType;
import com.fennenex.ads.model.entities.FreeEnergyType;
import com.fennenex.core.shop.model.FreeCoinsType;
import com.fennenex.core.shopselector.model.ShopItem;
import com.fennenex.model.promotions.RookiePromotion;
import com.fennenex.presenter.BasePresenter;

public interface ShopPresenter extends BasePresenter {

	void onHeaderEnergyClick();
	void onHeaderCoinsClick();
	void onHeaderCashClick();
	void onHeaderTeamValueClick();
	void onHeaderDataUpdate();
	
	void onTapjoyFreeCoinsItemClick();
	void onTapjoyFreeCashItemClick();
	void onSupersonicItemClick();
	void onVideosEnergyItemClick();
	void onVideosCashItemClick();
	void onVideosItemClick();
	void onConnectItemClick();
	
	/**
	 * Paired with onBuyShopItemConfirmed, which takes the same ShopItem; the click and the
	 * confirmation arrive as separate calls.
	 */
	void onBuyShopItemClick(ShopItem shopItem);

	void onBuyShopItemConfirmed(ShopItem shopItem);

	/**
	 * The purchase kind arrives as a plain string, not as a typed value.
	 */
	void onGetButtonClick(String purchaseType);

	void onMidfielderFilterClick();
	void onGoalkeeperFilterClick();
	void onForwardFilterClick();
	void onDefenseFilterClick();
	void onAllFilterClick();
	void onFilterClick();
	
	void onBuyCoinsButtonClick();
	void onFreeCoinsButtonClick();
	void onBuyCashButtonClick();
	void onFreeCashButtonClick();
	void onBuyEnergyButtonClick();
	void onFreeEnergyButtonClick();
	
	/**
	 * Billing outcomes are reported through these two calls without any payload.
	 */
	void onBillingProccessSuccess();
	void onBillingProccessError();
	
	void onError();
	
	void onVideoLoaded();

	/**
	 * Each accept callback carries the offer source for its currency, so one warning handler can
	 * serve several providers.
	 */
	void onDelayWarningAcceptClick(FreeCoinsType freeCoinsType);
	void onCashDelayWarningAcceptClick(FreeCashType freeCashType);
	void onEnergyDelayWarningAcceptClick(FreeEnergyType freeEnergyType);

	/**
	 * Receives the promotion itself rather than a RookieShopItem wrapper.
	 */
	void onRookiePromotionClick(RookiePromotion rookiePromotion);

	void onCloseClick();
}
