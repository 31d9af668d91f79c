package com.fennenex.view.leaguebanner.presenter;

import android.content.Context;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.shop.model.BuyMessage;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfo;
import com.fennenex.view.leaguebanner.interactor.UpdateLeagueInfoImpl;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

import org.json.JSONObject;

/**
 * Shows the normal league view while the user takes part in the league, and the other view
 * otherwise. Cached league info is used during prime time or while the round is still counting
 * down; otherwise it is refreshed first. Results arriving after onDestroyView are ignored.
 */
public class LeagueBannerPresenterImpl implements LeagueBannerPresenter, UpdateLeagueInfo.UpdateLeagueInfoCallback {
	private LeagueBannerView view;
	private boolean destroyed;

	@Override
	public void setView(LeagueBannerView view) {
		this.view = view;
	}

	@Override
	public void update() {
		destroyed = false;
		if (LeaguesInfo.getInstance().isPrimeTime() ||
				(LeaguesInfo.getInstance().hasLeagueInfo() && LeaguesInfo.getInstance().getCountdown() > 0)) {
			showLeague();
		} else {
			new UpdateLeagueInfoImpl().execute(this);
		}
	}

	private void showLeague() {
		if (destroyed) return;
		view.hideNotViewStubViews();
		if (isNormalLeague())
			view.inflateNormalLeagueViewsStubs();
		else
			view.inflateNotNormalLeagueViewsStubs();
	}

	@Override
	public void onDestroyView() {
		destroyed = true;
	}

	@Override
	public boolean isNormalLeague() {
		return LeaguesInfo.getInstance().isUserTakingPart();
	}

	@Override
	public void onLeagueInfoRefreshed(JSONObject response) {
		showLeague();
	}

	@Override
	public void onRefreshError() {
		showLeague();
	}

	@Override
	public Context getCustomContext() {
		return view.getCustomContext();
	}

	@Override
	public void onConnectionError(boolean showRetry, String error) {
		showLeague();
	}

	@Override
	public void onStatusServerError(ServerResponse serverResponse) {
	}

	@Override
	public void onStatusServerError(JSONObject serverResponse) {
	}

	@Override
	public void updateLevelUp() {
	}

	@Override
	public void launchPlanetLevelUp() {
	}

	@Override
	public void launchWorldCupPlanetLevelUp() {
	}

	@Override
	public void updateBuyMessage(BuyMessage buyMessage) {
	}
}
