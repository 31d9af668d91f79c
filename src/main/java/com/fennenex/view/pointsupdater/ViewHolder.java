/*
 * Builds one footballer row. The constructor inflates the row layout, appends it to the given
 * container, looks up its widgets, and sends header taps to the presenter with the row's index.
 * Detail lines live in a separate inner container; they are created lazily, one per key, and
 * reused on later calls with the same key. Expansion state is read from the details container's
 * visibility, so whatever shows or hides that container controls what isExpanded reports.
 */
package com.fennenex.view.pointsupdater;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.view.PlayerView;
import com.fennenex.view.pointsupdater.presenter.PointsUpdaterPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * One footballer row of the points update, added to the footballers container when created.
 * Tapping the row header expands or collapses its points details, one line per detail key.
 */
public class ViewHolder {

	public View root;
	public TextView tvName;
	public TextView tvPreviousPoints;
	public TextView tvCurrentPoints;
	public TextView tvTotalValue;
	public TextView tvDate;
	public TextView tvDifference;
	public TextView tvMatchTitle;
	public PlayerView pvFootballer;
	public ImageView ivShield;
	public ImageView ivPlanet;
	public ImageView ivArrow;
	public LinearLayout llDetails;
	/**
	 * Holds the detail lines; it is distinct from llDetails, whose visibility marks expansion.
	 */
	private final LinearLayout llItemDetails;
	/**
	 * Maps a detail key to its line so each key inflates only once; lines appear in the container
	 * in order of first request, not key order.
	 */
	private final Map<String, ItemDetailViewHolder> itemDetailViewHolders = new HashMap<>();

	public ViewHolder(final int index, LinearLayout llFootballers, final PointsUpdaterPresenter presenter) {
		root = Layer.inflar(llFootballers.getContext(), R.layout.item_update_value, llFootballers, false);
		llFootballers.addView(root);

		tvName = (TextView) root.findViewById(R.id.item_update_value_tv_name);
		tvPreviousPoints = (TextView) root.findViewById(R.id.item_update_value_tv_previous_points);
		tvCurrentPoints = (TextView) root.findViewById(R.id.item_update_value_tv_current_points);
		tvTotalValue = (TextView) root.findViewById(R.id.item_update_value_tv_total_value);
		tvDate = (TextView) root.findViewById(R.id.item_update_value_tv_date);
		tvDifference = (TextView) root.findViewById(R.id.item_update_value_tv_difference);
		tvMatchTitle = (TextView) root.findViewById(R.id.item_update_value_tv_match_title);
		pvFootballer = (PlayerView) root.findViewById(R.id.item_update_value_pv_footballer);
		ivShield = (ImageView) root.findViewById(R.id.item_update_value_iv_shield);
		ivPlanet = (ImageView) root.findViewById(R.id.item_update_value_iv_planet);
		ivArrow = (ImageView) root.findViewById(R.id.item_update_value_iv_arrow);
		llDetails = (LinearLayout) root.findViewById(R.id.item_update_value_ll_details);
		llItemDetails = (LinearLayout) root.findViewById(R.id.item_update_value_ll_item_details);

		// The index captured here is what the presenter receives, so it must match how the caller
		// addresses its rows.
		root.findViewById(R.id.item_update_value_rl_header).setOnClickListener(v -> presenter.onFootballerSwitchClick(index));
	}

	/**
	 * Only VISIBLE counts as expanded; INVISIBLE and GONE both read as collapsed.
	 */
	public boolean isExpanded() {
		return llDetails.getVisibility() == View.VISIBLE;
	}

	/**
	 * Creates the detail line for the given key on first use.
	 */
	public ItemDetailViewHolder obtainItemDetailViewHolder(String itemDetailIndex) {
		ItemDetailViewHolder holder = itemDetailViewHolders.get(itemDetailIndex);
		if (holder == null) {
			holder = new ItemDetailViewHolder(llItemDetails);
			itemDetailViewHolders.put(itemDetailIndex, holder);
		}
		return holder;
	}

	public static class ItemDetailViewHolder {
		public TextView tvAction;
		public TextView tvPoints;

		ItemDetailViewHolder(LinearLayout container) {
			// Inflated unattached and then added explicitly, so the line is appended after any
			// earlier ones.
			View view = Layer.inflar(container.getContext(), R.layout.item_update_value_detail, container, false);
			container.addView(view);
			tvAction = (TextView) view.findViewById(R.id.item_update_value_detail_tv_action);
			tvPoints = (TextView) view.findViewById(R.id.item_update_value_detail_tv_points);
		}
	}
}
