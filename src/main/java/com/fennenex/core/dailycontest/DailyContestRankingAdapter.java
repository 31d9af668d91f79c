/*
 * Feeds a RecyclerView with daily contest ranking rows taken from one of two lists in the ranking,
 * chosen by the current filter. Binding sets name, position and points, paints alternating row
 * colors, marks the top three places and the signed-in user, and wires a search icon that opens
 * that entry's team sheet in the main activity. The filter setters and setRanking only assign
 * fields, so rows change only once the RecyclerView is told to rebind.
 */
package com.fennenex.core.dailycontest;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.FichaEquipo;
import com.fennenex.core.R;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.data.dailycontest.DailyContestRanking;
import com.fennenex.data.user.UserManager;
import com.fennenex.tools.Functions;

public class DailyContestRankingAdapter extends RecyclerView.Adapter<DailyContestRankingAdapter.PlayerRankingHolder> {

	public static final int FILTRO_TOP10 = 0;
	/**
	 * Any filter other than FILTRO_TOP10 makes binding and counting use the userRivals list.
	 */
	public static final int FILTRO_USERRIVALS = 2;

	/**
	 * Even-row, odd-row and top-three background colors, parsed again into the int fields below on
	 * every bind.
	 */
	private final String strColorPar = "#2f2f30";
	private final String strColorImpar = "#242424";
	private final String strColorTop = "#909090";
	private int colorPar;
	private int colorImpar;
	private int colorTop;

	DailyContestRanking ranking;
	/**
	 * Starts on the top-10 list.
	 */
	int currentFilter = FILTRO_TOP10;

	public void setFiltroTop10() {
		currentFilter = FILTRO_TOP10;
	}

	public void setFiltroUserrivals() {
		currentFilter = FILTRO_USERRIVALS;
	}


	public boolean isFiltroTop10() {
		return currentFilter == FILTRO_TOP10;
	}

	public boolean isFiltroRivales() {
		return currentFilter == FILTRO_USERRIVALS;
	}

	@Override
	public PlayerRankingHolder onCreateViewHolder(ViewGroup container, int viewType) {
		return new PlayerRankingHolder(LayoutInflater.from(container.getContext()).inflate(R.layout.item_daily_contest_ranking, container, false));
	}

	/**
	 * Position i indexes whichever list the filter picks, the same list getItemCount sized.
	 */
	@Override
	public void onBindViewHolder(PlayerRankingHolder holder, int i) {
		final DailyContestRanking.DailyContestRankingPosition dataPlayer =
				currentFilter == FILTRO_TOP10 ? ranking.top10.get(i) : ranking.userRivals.get(i);
		setTextosVariables(holder, dataPlayer);
		setColors(holder, dataPlayer, i);

		// Opens the team sheet for this row. The rival flag is true unless the row's id equals the
		// signed-in user's id, and server and id come from the row. The item view's context must
		// be a MainActivity, since getActivity gives null for a context that is not an Activity.
		holder.item_daily_contest_ranking_search.setOnClickListener(view -> {
			final FichaEquipo f = new FichaEquipo();
			Bundle bundle = new Bundle();
			bundle.putBoolean("rival", UserManager.getInstance().getUser().getId() != dataPlayer.id);
			bundle.putString("server", dataPlayer.server);
			bundle.putInt("actual", 1);
			bundle.putInt("id", dataPlayer.id);
			f.setArguments(bundle);
			((MainActivity) getActivity(holder.itemView.getContext())).cambiarDeFragment(f);
		});
	}

	/**
	 * Returns the context as an Activity when it is one, else null.
	 */
	private Activity getActivity(Context context) {
		if (context instanceof Activity) return (Activity) context;
		return null;
	}

	private void setTextosVariables(PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition dataPlayer) {
		holder.item_daily_contest_ranking_tv_name.setText(dataPlayer.name);
		holder.item_daily_contest_ranking_tv_pos.setText(Functions.formatNumber(dataPlayer.position));
		holder.item_daily_contest_ranking_tv_coins.setText(Functions.formatNumber(dataPlayer.points));

	}

	/**
	 * Each path sets both text colors and the position background, so a recycled holder keeps no
	 * colors from its previous row. Example: the row at index 2 with position 3 gets the even
	 * background on name and coins, but grey behind dark position text. If it is the user's row,
	 * the name and position backgrounds switch to the primary contest color and both texts to the
	 * secondary color.
	 */
	private void setColors(PlayerRankingHolder holder, DailyContestRanking.DailyContestRankingPosition dataPlayer, int i) {
		colorPar = Color.parseColor(strColorPar);
		colorImpar = Color.parseColor(strColorImpar);
		colorTop = Color.parseColor(strColorTop);
		// Parity uses the adapter index, not the ranking position.
		boolean isPar = i % 2 == 0;

		holder.item_daily_contest_ranking_name.setBackgroundColor(isPar ? colorPar : colorImpar);
		holder.item_daily_contest_ranking_coins.setBackgroundColor(isPar ? colorPar : colorImpar);
		holder.item_daily_contest_ranking_tv_pos.setBackgroundColor(isPar ? colorPar : colorImpar);

		// A position of 3 or less gets the grey badge with dark text.
		if (dataPlayer.position <= 3) {
			holder.item_daily_contest_ranking_tv_pos.setBackgroundColor(colorTop);
			holder.item_daily_contest_ranking_tv_pos.setTextColor(Color.parseColor("#2f2f2f"));
		} else {
			holder.item_daily_contest_ranking_tv_pos.setTextColor(Color.parseColor("#ffffff"));
		}

		final boolean isMe = dataPlayer.id == UserManager.getInstance().getUser().getId();

		if (isMe) {
			final int COLOR_PRINCIPAL = Functions.getDailyContestColor();
			final int COLOR_SECUNDARIO = Functions.getDailyContestSecondaryColor();

			holder.item_daily_contest_ranking_name.setBackgroundColor(COLOR_PRINCIPAL);
			holder.item_daily_contest_ranking_tv_pos.setBackgroundColor(COLOR_PRINCIPAL);
			holder.item_daily_contest_ranking_tv_name.setTextColor(COLOR_SECUNDARIO);
			holder.item_daily_contest_ranking_tv_pos.setTextColor(COLOR_SECUNDARIO);
		} else {
			// Restores the name color captured when the holder was built, undoing the user
			// highlight left by an earlier bind.
			holder.item_daily_contest_ranking_tv_name.setTextColor(holder.defaultNameColors);
		}

	}

	/**
	 * Zero when no ranking is set or the chosen list is null.
	 */
	@Override
	public int getItemCount() {
		if (null == this.ranking) return 0;
		if (currentFilter == FILTRO_TOP10)
			return ranking.top10 != null ? ranking.top10.size() : 0;
		return ranking.userRivals != null ? ranking.userRivals.size() : 0;
	}

	public void setRanking(DailyContestRanking ranking) {
		this.ranking = ranking;
	}

	/**
	 * Caches a row's views once per inflated item.
	 */
	class PlayerRankingHolder extends RecyclerView.ViewHolder {

		public TextView item_daily_contest_ranking_tv_pos;
		public TextView item_daily_contest_ranking_tv_name;
		public TextView item_daily_contest_ranking_tv_coins;

		public View item_daily_contest_ranking_name;
		public View item_daily_contest_ranking_coins;
		public ImageView item_daily_contest_ranking_search;

		/**
		 * Name text colors read from the inflated layout before any bind changes them.
		 */
		final ColorStateList defaultNameColors;

		public PlayerRankingHolder(View viewItem) {
			super(viewItem);

			item_daily_contest_ranking_tv_pos = (TextView) viewItem.findViewById(R.id.item_daily_contest_ranking_tv_pos);
			item_daily_contest_ranking_tv_name = (TextView) viewItem.findViewById(R.id.item_daily_contest_ranking_tv_name);
			defaultNameColors = item_daily_contest_ranking_tv_name.getTextColors();
			item_daily_contest_ranking_tv_coins = (TextView) viewItem.findViewById(R.id.item_daily_contest_ranking_tv_coins);

			item_daily_contest_ranking_name = viewItem.findViewById(R.id.item_daily_contest_ranking_name);
			item_daily_contest_ranking_coins = viewItem.findViewById(R.id.item_daily_contest_ranking_coins);
			item_daily_contest_ranking_search = (ImageView) viewItem.findViewById(R.id.item_daily_contest_ranking_search);

		}
	}
}
