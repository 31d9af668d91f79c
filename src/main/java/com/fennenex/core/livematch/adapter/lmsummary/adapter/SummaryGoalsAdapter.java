/*
 * Feeds a RecyclerView with one row per goal. Each new holder is inflated from the goal item
 * layout, and binding hands the GoalInfo at that position to the holder, which lays the row out.
 * Callers replace the whole list through refreshItems.
 */
package com.fennenex.core.livematch.adapter.lmsummary.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.livematch.adapter.lmsummary.model.GoalInfo;

import java.util.ArrayList;
import java.util.List;

public class SummaryGoalsAdapter extends RecyclerView.Adapter<SummaryGoalsViewHolder> {
    /**
     * Starts empty, so the count is zero before the first refresh.
     */
    private List<GoalInfo> goalInfoList = new ArrayList<>();

    @Override
    public SummaryGoalsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View goalView = inflater.inflate(R.layout.lmsummary_goal_item, parent, false);
        return new SummaryGoalsViewHolder(goalView);
    }

    @Override
    public void onBindViewHolder(SummaryGoalsViewHolder holder, int position) {
        GoalInfo goalData = goalInfoList.get(position);
        holder.setDataInViews(goalData);
    }

    @Override
    public int getItemCount() {
        return goalInfoList == null ? 0 : goalInfoList.size();
    }


    /**
     * Keeps the caller's list reference and redraws every row; a null list gives a count of zero.
     */
    public void refreshItems(List<GoalInfo> goalInfoList) {
        this.goalInfoList = goalInfoList;
        notifyDataSetChanged();
    }
}
