/*
 * Inflates its layout in either constructor, and initialize wires the button, colors it with the
 * user's planet and starts a one-second refresh loop. The loop is a Runnable on the view's message
 * queue: each run reads the next round and countdown from the shared LeaguesInfo singleton, then
 * schedules itself again. The owner must forward onHiddenChanged and onDestroyView, because those
 * are the only places the loop stops.
 */
package com.fennenex.view.leaguebanner.normalleague;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.user.UserManager;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;
import com.fennenex.view.leaguebanner.LeagueBannerNavigator;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;

/**
 * League banner while the user takes part in the league: the next round and its countdown,
 * ticking every second while shown, and a button that opens the league.
 */
public class NormalLeague extends FrameLayout {

	private Views vw;
	/**
	 * A single field instance is reused, so removeCallbacks can find and cancel the pending run.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			refreshState();
			postDelayed(this, 1000);
		}
	};

	public NormalLeague(Context context) {
		super(context);
		init();
	}

	public NormalLeague(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflated without attaching, so it is added to this frame exactly once by addView.
		final View view = Layer.inflar(getContext(), R.layout.normal_league, this, false);
		addView(view);
		vw = new Views(view);
	}

	public void initialize(final LeagueBannerNavigator navigator) {
		((Button) vw.get(R.id.normal_league_bt_league)).setText(Lang.get("seccion", "liga"));
		vw.get(R.id.normal_league_bt_league).setOnClickListener(v -> {
			if (navigator != null) navigator.launchLeague();
		});
		loadPlanetColor();
		startTicking();
	}

	public void refreshState() {
		TextView tvRound = (TextView) vw.get(R.id.normal_league_tv_round);
		TextView tvCountdown = (TextView) vw.get(R.id.normal_league_tv_countdown);
		// The round label is a localized template with the next round number substituted in.
		tvRound.setText(Functions.replaceText(Lang.get("liga", "jornada"), String.valueOf(LeaguesInfo.getInstance().getNextRound())));
		// getCountdown returns 0 when no league info has been loaded yet.
		tvCountdown.setText(Functions.getFormattedTextFromSecs(LeaguesInfo.getInstance().getCountdown()));
	}

	public void loadPlanetColor() {
		Planet planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());
		// Without a known planet, the button keeps its layout background.
		if (planet != null)
			vw.get(R.id.normal_league_bt_league).setBackgroundColor(planet.getColor());
	}

	public void onHiddenChanged(boolean hidden) {
		if (hidden) stopTicking();
		else startTicking();
	}

	public void onDestroyView() {
		stopTicking();
	}

	private void startTicking() {
		// Removing first stops a repeat start, for example initialize followed by
		// onHiddenChanged(false), from queuing a second loop that would tick twice per second.
		removeCallbacks(tick);
		post(tick);
	}

	private void stopTicking() {
		removeCallbacks(tick);
	}
}
