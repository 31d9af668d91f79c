/*
 * Common base for the rows of the user-team list, so the adapter can bind any row type through
 * fillDataInViews, passing its item and click callback.
 */
package com.fennenex.core.playertransaction.negotiation.adapter.userteam;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;

public abstract class AbstractUserTeamViewHolder extends RecyclerView.ViewHolder {

	AbstractUserTeamViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void fillDataInViews(ExchangeDataItem exchangeDataItem, UserTeamAdapter.Callback callback);
}
