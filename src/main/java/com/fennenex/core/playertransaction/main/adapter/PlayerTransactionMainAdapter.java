/*
 * Binds a list of PlayerTransaction items to rows of one shared layout and leaves the concrete
 * view holder type to subclasses. onCreateViewHolder inflates each row and hands it to
 * obtainPlayerTransactionMainAdapterViewHolder. onBindViewHolder fills the row with the item at
 * that position and with the Callback given at construction, which the holder wires to its click
 * listeners.
 */
package com.fennenex.core.playertransaction.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;

import java.util.ArrayList;
import java.util.List;

public abstract class PlayerTransactionMainAdapter extends RecyclerView.Adapter<PlayerTransactionMainAdapterViewHolder> {

    private List<PlayerTransaction> playerTransactions = new ArrayList<>();
    private Callback callback;

    public PlayerTransactionMainAdapter(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public PlayerTransactionMainAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false keeps the row detached, because RecyclerView adds it to the parent itself
        // during layout.
        View itemView = layoutInflater.inflate(R.layout.item_top_players, parent, false);
        return obtainPlayerTransactionMainAdapterViewHolder(itemView);
    }

    protected abstract PlayerTransactionMainAdapterViewHolder obtainPlayerTransactionMainAdapterViewHolder(View itemView);

    @Override
    public void onBindViewHolder(@NonNull PlayerTransactionMainAdapterViewHolder holder, int position) {
        holder.fillDataInViews(playerTransactions.get(position), callback);
    }

    @Override
    public int getItemCount() {
        return playerTransactions.size();
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws every row. A null
     * list would make getItemCount throw.
     */
    public void renderItems(List<PlayerTransaction> playerTransactions) {
        this.playerTransactions = playerTransactions;
        notifyDataSetChanged();
    }

    /**
     * The screen implements this to react to row taps; the holder forwards profile and negotiate
     * taps here with the tapped item.
     */
    public interface Callback {
        void onPlayerTransactionProfileButtonClick(PlayerTransaction playerTransaction);

        void onPlayerTransactionNegotiateButtonClick(PlayerTransaction playerTransaction);

        void onPlayerTransactionOptinButtonClick(PlayerTransaction playerTransaction);
    }
}
