/*
 * Lets the league banner views open the league when their button is tapped.
 */
package com.fennenex.view.leaguebanner;

public interface LeagueBannerNavigator {
	void launchLeague();
}
