/*
 * Feeds a list of UserRank entries to a RecyclerView, one lmranking_item row per entry, each
 * numbered by its list index plus one.
 */
package com.fennenex.core.livematch.adapter.lmranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.league.league.model.leaguedata.UserRank;

import java.util.ArrayList;
import java.util.List;

public class LMRankingAdapter extends RecyclerView.Adapter<LMRankingAdapterViewHolder> {

    private List<UserRank> rankList;

    public LMRankingAdapter() {
        this.rankList = new ArrayList<>();
    }

    @Override
    public LMRankingAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lmranking_item, parent, false);
        return new LMRankingAdapterViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(LMRankingAdapterViewHolder holder, int position) {
        // Index 0 is shown as position 1, and that 1-based number also selects the row's styling
        // in bindData.
        holder.bindData(rankList.get(position), position + 1);
    }

    @Override
    public int getItemCount() {
        if(rankList == null) {
            return 0;
        } else {
            return rankList.size();
        }
    }

    public void refreshItems(List<UserRank> rankList) {
        // A null list leaves the current rows in place; any other list is kept by reference.
        if(rankList == null) {
            return;
        }
        this.rankList = rankList;
        // Every row is rebound, because no finer change information is available.
        notifyDataSetChanged();
    }
}
