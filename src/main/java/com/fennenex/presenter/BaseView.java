/*
 * Pairs with BasePresenter.setView: the presenter receives this view and calls back into it.
 * Through it the presenter gets a context from getCustomContext and a screen colour from
 * getPersonalizedColor, and sends FTBLink navigation through launchNewspaperSection.
 */
package com.fennenex.presenter;

import android.content.Context;

import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.model.ftblink.FTBLink;

/**
 * Operations every presenter can ask of its view: loading, errors, dialogs and the level-up screens.
 */
public interface BaseView {
	void showLoading();

	void hideLoading();

	void processServerError(int errorCode, String title, String message);

	Context getCustomContext();

	void showLevelUp();

	void showBuyMessageDialog(BuyMessage buyMessage);

	void showNoConnectionDialog(String buttonText);

	void showInfoDialog(String info);

	int getPersonalizedColor();

	void launchPlanetLevelUp();

	void launchWorldCupPlanetLevelUp();

	void launchFootballerPlanetUp(Footballer footballer);

	boolean isViewVisible();

	void launchNewspaperSection(FTBLink ftbLink);

	void showToast(String message);
}
