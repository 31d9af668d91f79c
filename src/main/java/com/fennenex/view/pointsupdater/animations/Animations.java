package com.fennenex.view.pointsupdater.animations;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;
import com.fennenex.view.pointsupdater.ViewHolder;

/**
 * Animations of the points update: footballer rows slide in one after another, and the team
 * value container fades in while its value counts up to the new team value.
 */
public class Animations {

	private static final int ROW_DELAY = 150;
	private static final int DURATION = 300;
	private static final int COUNT_DURATION = 1500;

	private final Views vw;

	public Animations(Views vw) {
		this.vw = vw;
	}

	/**
	 * Slides the row in from the left; order 1 starts first, each next one ROW_DELAY ms later.
	 */
	public void startTeamValueViewHolder(ViewHolder viewHolder, int order) {
		final View row = viewHolder.root;
		row.setAlpha(0f);
		row.setTranslationX(-row.getResources().getDisplayMetrics().widthPixels);
		row.animate().alpha(1f).translationX(0).setStartDelay((long) order * ROW_DELAY).setDuration(DURATION).start();
	}

	/**
	 * Fades the team value container in and counts the team value from one value to the other.
	 */
	public void startTeamValueContainer(int fromValue, int toValue) {
		final View container = vw.get(R.id.update_value_rl_content_team_value);
		if (container != null) {
			container.setAlpha(0f);
			ObjectAnimator.ofFloat(container, "alpha", 0f, 1f).setDuration(DURATION).start();
		}

		final TextView tvTeamValue = (TextView) vw.get(R.id.update_value_tv_team_value);
		if (tvTeamValue == null)
			return;

		ValueAnimator counter = ValueAnimator.ofInt(fromValue, toValue);
		counter.setDuration(COUNT_DURATION);
		counter.setStartDelay(DURATION);
		counter.addUpdateListener(animation -> tvTeamValue.setText(Functions.formatNumber((int) animation.getAnimatedValue())));
		counter.start();
	}
}
