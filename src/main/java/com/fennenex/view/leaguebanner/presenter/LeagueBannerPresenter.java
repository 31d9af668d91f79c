package com.fennenex.view.leaguebanner.presenter;

public interface LeagueBannerPresenter {
	void setView(LeagueBannerView view);

	/**
	 * Shows the league view matching the league state, refreshing the state first when needed.
	 */
	void update();

	void onDestroyView();

	boolean isNormalLeague();
}
