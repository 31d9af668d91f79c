/*
 * Contract for the transfers screen's presenter: click handlers, the tutorial check used before
 * loading ads, and banner and user-update events.
 */
package com.fennenex.core.transfers.presenter;

import com.fennenex.presenter.BasePresenter;

public interface TransfersPresenter extends BasePresenter
{

	void onDirectPurchaseButtonClick();

	void onAuctionButtonClick();

	void onMarketSellButtonClick();

	void onMarketBuyButtonClick();

	void onRenewalsButtonClick();
	
	boolean hasToLoadTutorial();

	void onEventUpdateBanner();

	void onUserUpdate();
}
