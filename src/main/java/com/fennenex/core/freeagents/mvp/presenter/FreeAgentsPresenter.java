/*
 * Actions the free agents screen forwards to its presenter: loading and filtering the list, bid
 * and buy clicks, feed and level-up events, and the user-bids flag read through isUserBidsActive.
 */
package com.fennenex.core.freeagents.mvp.presenter;

import com.fennenex.data.footballer.Footballer;
import com.fennenex.presenter.BasePresenter;

public interface FreeAgentsPresenter extends BasePresenter {
	void onPause();

	void loadFreeAgents();

	void onFilterClick(int filter);

	boolean isUserBidsActive();

	void setUserBidsInactive();

	void onBuyPlayerButtonClick(Footballer footballer);

	void onBuyWithCashPlayerButtonClick(Footballer footballer);

	void buyPlayer(int footballerId);

	void onFeedUpdate();

	void onPlanetUp();

	void onFootballerProfileBidButtonClick(Footballer footballer);

	void onNoSlotsDialogClick();
}
