/*
 * Lists footballers in a RecyclerView and records, by player id, how many renewal days the user
 * picked in each row. The adapter owns the map of picks and passes it, with the callback, to each
 * row bind. A pick therefore survives its row being recycled, and refreshPlayers swaps the list
 * and drops every pick.
 */
package com.fennenex.core.renewals.userrenewals.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.data.footballer.Footballer;

import java.util.ArrayList;
import java.util.List;

public class UserRenewalsAdapter extends RecyclerView.Adapter<UserRenewalsAdapterViewHolder>
{
    private List<Footballer> players;
    /**
     * Keyed by player id; an id with no entry reads as 0, which rows treat as nothing chosen.
     */
    private SparseIntArray choosenDaysList;
    private Callback callback;

    public interface Callback
    {
        void onRenegotiateButtonClick(int daysSelectedInSpinner, Footballer footballer);
    }

    public UserRenewalsAdapter(Callback callback)
    {
        this.players = new ArrayList<>();
        this.callback = callback;
        choosenDaysList = new SparseIntArray();
    }

    @Override
    public UserRenewalsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.userrenewal_item, parent, false);
        return new UserRenewalsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserRenewalsAdapterViewHolder holder, int position)
    {
        holder.fillDataInViews(players.get(position), choosenDaysList, callback);
    }

    @Override
    public int getItemCount()
    {
        return null == players ? 0 : players.size();
    }

    public void refreshPlayers(List<Footballer> players)
    {
        this.players = players;
        // Cleared so picks made for the previous list do not carry over to players in the new one.
        choosenDaysList.clear();
        notifyDataSetChanged();
    }
}
