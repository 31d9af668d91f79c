/*
 * Binds the single button row that offers either add all or remove all, depending on the item's
 * flag. A click hands the item back through the adapter callback.
 */
package com.fennenex.core.playertransaction.negotiation.adapter.userteam;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.negotiation.model.ExchangeDataItem;
import com.fennenex.core.playertransaction.negotiation.model.exchangedataitem.ActionExchangeDataItem;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

public class ActionUserTeamViewHolder extends AbstractUserTeamViewHolder {

	private View vBackground;
	private AppCompatTextView tvTitle;

	ActionUserTeamViewHolder(View view) {
		super(view);
		vBackground = itemView.findViewById(R.id.item_top_players_addremove_v_background);
		tvTitle = itemView.findViewById(R.id.item_top_players_addremove_aftv_text);
	}

	@Override
	public void fillDataInViews(ExchangeDataItem exchangeDataItem, UserTeamAdapter.Callback callback) {
		// The adapter sends only view type 0 here, so the cast holds as long as action items
		// report type 0.
		ActionExchangeDataItem actionExchangeDataItem = (ActionExchangeDataItem) exchangeDataItem;

		// The colour is read again on every bind rather than cached, so a change in the
		// personalized colour shows on the next rebind.
		vBackground.setBackgroundColor(Functions.getPersonalizedColor());
		if(actionExchangeDataItem.isAddAll()) {
			tvTitle.setText(Lang.get("top_players", "add_all"));
		}
		else {
			tvTitle.setText(Lang.get("top_players", "remove_all"));
		}

		// The listener is replaced on each bind, so a recycled row always reports its current
		// item.
		vBackground.setOnClickListener(view -> {
			callback.onExchangeDataItemButtonClick(exchangeDataItem);
		});
	}
}
