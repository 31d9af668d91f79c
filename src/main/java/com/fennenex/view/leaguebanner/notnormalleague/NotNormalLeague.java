/*
 * Inflates its layout in either constructor. initialize sets the localized texts, wires the button
 * and starts a Runnable that rewrites the countdown from the shared LeaguesInfo singleton and
 * reposts itself every second. onDestroyView is the only place that stops it, so the owner must
 * call it.
 */
package com.fennenex.view.leaguebanner.notnormalleague;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;
import com.fennenex.view.leaguebanner.LeagueBannerNavigator;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

/**
 * League banner while the user does not take part in the current season: the countdown to the
 * next season, ticking every second, and a button that opens the league.
 */
public class NotNormalLeague extends FrameLayout {

	private Views vw;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			TextView tvCountdown = (TextView) vw.get(R.id.not_normal_league_tv_countdown);
			// The countdown is read afresh on each tick; it is 0 when no league info is loaded.
			tvCountdown.setText(Functions.getFormattedTextFromSecs(LeaguesInfo.getInstance().getNextSeasonCountdown()));
			postDelayed(this, 1000);
		}
	};

	public NotNormalLeague(Context context) {
		super(context);
		init();
	}

	public NotNormalLeague(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		final View view = Layer.inflar(getContext(), R.layout.not_normal_league, this, false);
		addView(view);
		vw = new Views(view);
	}

	public void initialize(final LeagueBannerNavigator navigator) {
		((Button) vw.get(R.id.not_normal_league_bt_league)).setText(Lang.get("seccion", "liga"));
		((TextView) vw.get(R.id.not_normal_league_tv_title)).setText(Lang.get("liga", "next_season"));
		vw.get(R.id.not_normal_league_bt_league).setOnClickListener(v -> {
			if (navigator != null) navigator.launchLeague();
		});
		// Cancelling before posting means a second call to initialize does not start a parallel
		// loop.
		removeCallbacks(tick);
		post(tick);
	}

	public void onDestroyView() {
		removeCallbacks(tick);
	}
}
