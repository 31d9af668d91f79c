/*
 * RecyclerView adapter for the user's team, which picks the row type from each item's getType.
 * Type 0 becomes the add/remove-all button and any other type becomes a player cell. Each bind
 * passes the item and the single callback given at construction to the row. renderItems replaces
 * the whole list and redraws everything.
 */
package com.fennenex.core.playertransaction.negotiation.adapter.userteam;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;

import java.util.ArrayList;
import java.util.List;

public class UserTeamAdapter extends RecyclerView.Adapter<AbstractUserTeamViewHolder> {
	/**
	 * Starts empty, so the list shows no rows until renderItems is called.
	 */
	private List<ExchangeDataItem> exchangeDataItems = new ArrayList<>();

	private Callback callback;

	public UserTeamAdapter(Callback callback) {
		this.callback = callback;
	}

	@NonNull
	@Override
	public AbstractUserTeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		// View type 0 is the add/remove-all action, anything else is a player
		if(viewType != 0) {
			return new PlayerUserTeamViewHolder(inflater.inflate(R.layout.item_top_players_negotiation_grid, parent, false));
		}
		return new ActionUserTeamViewHolder(inflater.inflate(R.layout.item_top_players_addremove, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull AbstractUserTeamViewHolder holder, int position) {
		// Each row casts the item to its own type, so getType must agree with the concrete item
		// class.
		holder.fillDataInViews(exchangeDataItems.get(position), callback);
	}

	@Override
	public int getItemCount() {
		return exchangeDataItems.size();
	}

	@Override
	public int getItemViewType(int position) {
		return exchangeDataItems.get(position).getType();
	}

	// ------------------------------------------------------------------------
	//	Public methods
	// ------------------------------------------------------------------------
	public void renderItems(List<ExchangeDataItem> exchangeDataItems) {
		// The given list is kept as is, not copied, so changing it later without calling
		// renderItems leaves the view out of step.
		this.exchangeDataItems = exchangeDataItems;
		// Every row is rebound, with no item animations.
		notifyDataSetChanged();
	}


	// ------------------------------------------------------------------------
	//	Classes
	// ------------------------------------------------------------------------
	public interface Callback {
		void onExchangeDataItemButtonClick(ExchangeDataItem exchangeDataItem);
	}
}
