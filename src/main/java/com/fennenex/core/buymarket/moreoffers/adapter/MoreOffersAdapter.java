/*
 * Shows each Sale of a list as a grid cell with its price, a level icon loaded from the CDN, a
 * projected player value and a cooldown, and passes a tapped Sale to the callback. refreshOffers
 * swaps the sales list and the Footballer together and redraws every cell. Each bind reads that
 * Footballer's value to work out the projected one. getSale lets the owning recycler view read the
 * same list the cells were drawn from.
 */
package com.fennenex.core.buymarket.moreoffers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.buymarket.model.Sale;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class MoreOffersAdapter extends RecyclerView.Adapter<MoreOffersViewHolder> {

	public interface MoreOffersAdapterCallback {
		void onSaleSelected(Sale sale);
	}

	/**
	 * Starts empty, so nothing is drawn until refreshOffers; getItemCount and getSale treat a null
	 * list as empty.
	 */
	private List<Sale> sales;
	private Footballer footballer;
	private MoreOffersAdapterCallback callback;

	public MoreOffersAdapter(MoreOffersAdapterCallback callback) {
		this.sales = new ArrayList<>();
		this.footballer = new Footballer();
		this.callback = callback;
	}

	@Override
	public MoreOffersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context ctx = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(ctx);
		View view = inflater.inflate(R.layout.moreoffers_item, parent, false);
		MoreOffersViewHolder holder = new MoreOffersViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(MoreOffersViewHolder holder, int position) {
		final Sale sale = sales.get(position);
		holder.tvCash.setText(Functions.formatNumber(sale.getValue()));
		String tagLevel = Config.cdn.getUrl("icon_level"+sale.getLevel()+".png");
		ImageDownloaderProvider.get().setImageCacheTagged(tagLevel, holder.ivLevel);
		// Projected value comes from obtainNewPlayerValue: a player value of 1000 with a sale at
		// level 5 shows 1200.
		int newPlayerValue = obtainNewPlayerValue(footballer.getPlayerValue(), sale.getLevel());
		holder.tvPlayerValue.setText(Functions.formatNumber(newPlayerValue));
		// Shows the cooldown as read at bind time; later changes appear only on a rebind or when
		// the recycler view's timer rewrites the countdown view it finds by id.
		holder.tvCountdown.setText(Functions.getFormattedTextFromSecs(sale.getCooldown()));
		holder.rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(callback != null)	{
					callback.onSaleSelected(sale);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return sales == null ? 0 : sales.size();
	}

	public void refreshOffers(List<Sale> sales, Footballer footballer) {
		this.footballer = footballer;
		this.sales = sales;
		notifyDataSetChanged();
	}

	/**
	 * Adds the multiplier's share to the value and truncates toward zero, so a negative multiplier
	 * lowers it: 1000 at level 0 gives 1000 − 50 = 950.
	 */
	private int obtainNewPlayerValue(int value, int level)	{
		float multiplier = obtainPlayerValueMultiplier(level);
		int newValue = (int) (value + (value * multiplier));
		return newValue;
	}

	/**
	 * Levels 0–9 are category 1, 10–19 category 2, and 20 and up category 3 or more. Below
	 * category 3 the result is 0.05×level − 0.05 (level 5 gives 0.20, level 19 gives 0.90). From
	 * category 3 it is 0.10×level − 1 (level 20 gives 1.0, level 25 gives 1.5), so the multiplier
	 * steps up at level 20.
	 */
	private float obtainPlayerValueMultiplier(int level)	{
		float modifier = 0.05f;
		int levelCategory = (int) (Math.floor(level / 10f) + 1);
		if(levelCategory >= 3)	{
			modifier = 0.10f;
		}

		float multiplier = (modifier * level);
		multiplier -= levelCategory < 3 ? 0.05f : 1f;
		return multiplier;
	}

	/**
	 * Returns null only when the list is null or empty; for a non-empty list the position must be
	 * within range.
	 */
	public Sale getSale(int position)	{
		if(sales != null && sales.size() > 0)	{
			return sales.get(position);
		}
		return null;
	}

}
