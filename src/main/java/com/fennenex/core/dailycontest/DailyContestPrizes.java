/*
 * Builds the prizes overlay for a daily contest event and pushes it onto the activity as a layer
 * that fades in. The first prize has its own fixed row, labelled as place 1. Each later prize is
 * inflated as a row into a list container and labelled either as a single place or as a top-N
 * range. The close button removes the layer using the same layout-derived id that was set on the
 * root.
 */
package com.fennenex.core.dailycontest;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.R;
import com.fennenex.data.Lang;
import com.fennenex.data.dailycontest.DailyContestData;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

public class DailyContestPrizes {

	/**
	 * Expects evento.prizes to hold at least one entry, since entry 0 fills the fixed first-place
	 * row; shows nothing if inflation yields no view.
	 */
	public static void showPrizes(DailyContestData.EventData evento, final CommonActivity miInterfaz) {
		final View root = miInterfaz.getLayoutInflater().inflate(R.layout.inc_daily_contest_prizes, null, false);
		if (root == null)
			return;
		root.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_prizes));
		final int colorDailyContest = Functions.getDailyContestColor();
		// Localized place word plus a space, so appending a formatted number gives each place
		// label.
		final String puestoRoot = Lang.get("daily_contest", "puesto") + " ";

		((TextView) root.findViewById(R.id.inc_daily_contest_popup_premios_first_label)).setText(puestoRoot + "1");
		TextView tvFirstPrizeValue = (TextView) root.findViewById(R.id.inc_daily_contest_popup_premios_first_prize);
		tvFirstPrizeValue.setText(Functions.formatNumber(evento.prizes.get(0).cantidad));
		tvFirstPrizeValue.setTextColor(colorDailyContest);

		ViewGroup prizeContainer = (ViewGroup) root.findViewById(R.id.inc_daily_contest_popup_premios_prizes_list);
		// Emptied before filling, so only the rows built below remain in the list.
		prizeContainer.removeAllViews();

		// Starts at 1 because entry 0 already went to the fixed row. Example: prizes for place 1,
		// place 2 alone and a range up to 10 give the fixed place-1 row, then a place-2 row and a
		// grey "top 10" row.
		for (int i = 1; i < evento.prizes.size(); i++) {
			// Inflated against the container so its layout params apply, but not attached, because
			// addView below adds it.
			final View item = miInterfaz.getLayoutInflater().inflate(R.layout.item_daily_contest_popup_premios, prizeContainer, false);

			DailyContestData.EventData.Prize prize = evento.prizes.get(i);

			// A single place is labelled by its from value; a range shows only its to value, in
			// grey text.
			if (prize.isPuestoSimple()) {
				((TextView) item.findViewById(R.id.item_daily_contest_popup_premios_label)).setText(puestoRoot + Functions.formatNumber(prize.from));
			} else {
				TextView tvFromTo = ((TextView) item.findViewById(R.id.item_daily_contest_popup_premios_label));
				tvFromTo.setText("top " + Functions.formatNumber(prize.to));
				tvFromTo.setTextColor(Color.parseColor("#909090"));
			}
			TextView tvPrize = ((TextView) item.findViewById(R.id.item_daily_contest_popup_premios_value));
			tvPrize.setText(Functions.formatNumber(prize.cantidad));
			tvPrize.setTextColor(colorDailyContest);
			prizeContainer.addView(item);
		}

		root.findViewById(R.id.inc_daily_contest_popup_premios_cerrar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_daily_contest_prizes));
			}
		});

		root.findViewById(R.id.inc_daily_contest_popup_premios_separador).setBackgroundColor(colorDailyContest);
		root.findViewById(R.id.inc_daily_contest_popup_premios_linea_superior).setBackgroundColor(colorDailyContest);
		root.findViewById(R.id.inc_daily_contest_popup_premios_linea_inferior).setBackgroundColor(colorDailyContest);

		final Animation animation = AnimationUtils.loadAnimation(miInterfaz,R.anim.abc_fade_in);
		animation.setFillAfter(true);
		root.startAnimation(animation);
		miInterfaz.setLayer(root);
	}
}
