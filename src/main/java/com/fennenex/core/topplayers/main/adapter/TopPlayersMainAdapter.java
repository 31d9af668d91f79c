/*
 * List adapter for top players that reuses the generic adapter and only swaps in
 * TopPlayersMainAdapterViewHolder for each row.
 */
package com.fennenex.core.topplayers.main.adapter;

import android.view.View;

import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapterViewHolder;

public class TopPlayersMainAdapter extends PlayerTransactionMainAdapter {
    public TopPlayersMainAdapter(Callback callback) {
        super(callback);
    }

    @Override
    protected PlayerTransactionMainAdapterViewHolder obtainPlayerTransactionMainAdapterViewHolder(View view) {
        return new TopPlayersMainAdapterViewHolder(view);
    }
}
