/*
 * Compound view that inflates its layout in either constructor and wraps it in a Views lookup. The
 * setters only replace the title and subtitle texts, so callers pass text that is already
 * formatted.
 */
package com.fennenex.view.rankingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.lib.core.Views;

/**
 * Home button to the ranking, with the points as title and a subtitle.
 */
public class RankingButton extends FrameLayout {

	private Views vw;

	public RankingButton(Context context) {
		super(context);
		init();
	}

	public RankingButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Inflated unattached and added once, so the layout is this frame's single child.
		final View view = Layer.inflar(getContext(), R.layout.ranking_button, this, false);
		addView(view);
		vw = new Views(view);
	}

	public void setTitle(String title) {
		((TextView) vw.get(R.id.ranking_button_tv_title)).setText(title);
	}

	public void setSubtitleText(String subtitle) {
		((TextView) vw.get(R.id.ranking_button_tv_subtitle)).setText(subtitle);
	}
}
