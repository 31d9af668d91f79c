/*
 * Feeds a RecyclerView with ranking rows. renderRanking swaps in the whole list together with the
 * tab type and the user's previous position, and each bind passes those shared values plus a
 * one-based row number to the view holder, which does all the drawing. Until renderRanking is
 * called, the adapter holds an empty list under the GLOBAL tab.
 */
package com.fennenex.core.ranking.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;

import java.util.ArrayList;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapterViewHolder> {

    private TabRankingType tabRankingType = TabRankingType.GLOBAL;
    private List<UserRanking> rankingList = new ArrayList<>();
    private int lastUserPosition = 0;

    @NonNull
    @Override
    public RankingAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_ranking, parent, false);

        return new RankingAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankingAdapterViewHolder holder, int position) {
        UserRanking userRanking = rankingList.get(position);
        // Adding 1 turns the zero-based adapter index into a row number starting at 1. The holder
        // uses that number for top-three styling and row striping.
        holder.fillDataInViews(tabRankingType, userRanking, lastUserPosition, position + 1);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list passed to renderRanking, which then shows as zero rows.
        return rankingList == null ? 0 : rankingList.size();
    }

    public void renderRanking(TabRankingType tabRankingType, int lastUserPosition, List<UserRanking> rankingList) {
        // The caller's list is kept by reference, so later edits to it appear only after another
        // notify.
        this.rankingList = rankingList;
        this.tabRankingType = tabRankingType;
        this.lastUserPosition = lastUserPosition;
        // A full refresh is used because the tab type and last position affect every row.
        notifyDataSetChanged();
    }
}
