/*
 * View side of the league banner: hide other views, inflate the banner stub matching the state,
 * and supply a Context.
 */
package com.fennenex.view.leaguebanner.presenter;

import android.content.Context;

public interface LeagueBannerView {
	void hideNotViewStubViews();

	void inflateNormalLeagueViewsStubs();

	void inflateNotNormalLeagueViewsStubs();

	Context getCustomContext();
}
