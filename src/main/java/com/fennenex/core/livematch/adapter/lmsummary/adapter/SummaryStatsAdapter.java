/*
 * Backs the stats list. Each holder is inflated from the stat item layout and bound to the Stat at
 * its position, and the holder turns that Stat into two values, a title and a progress bar.
 * refreshStats replaces the list and redraws every row.
 */
package com.fennenex.core.livematch.adapter.lmsummary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.livematch.model.Stat;

import java.util.ArrayList;
import java.util.List;

public class SummaryStatsAdapter extends RecyclerView.Adapter<SummaryStatsViewHolder> {

    private List<Stat> stats = new ArrayList<>();

    @Override
    public SummaryStatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View stat = inflater.inflate(R.layout.lmsummary_stat_item, parent, false);

        return new SummaryStatsViewHolder(stat);
    }

    @Override
    public void onBindViewHolder(SummaryStatsViewHolder holder, int position) {
        Stat stat = stats.get(position);
        holder.bindViews(stat);
    }

    @Override
    public int getItemCount() {
        return stats == null ? 0 : stats.size();
    }

    /**
     * Keeps the caller's list reference; passing null shows no rows.
     */
    public void refreshStats(List<Stat> stats) {
        this.stats = stats;
        notifyDataSetChanged();
    }
}
