/*
 * Shows a list of PointsInfoData rows in a RecyclerView, each inflated from one item layout and
 * filled by its view holder; renderItems replaces the whole list and redraws every row.
 */
package com.fennenex.core.ranking.rankingpointsinfo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingpointsinfo.model.PointsInfoData;

import java.util.ArrayList;
import java.util.List;

public class RankingPointsInfoAdapter extends RecyclerView.Adapter<RankingPointsInfoAdapterViewHolder> {

    private List<PointsInfoData> pointsInfoDataList = new ArrayList<>();

    @Override
    public RankingPointsInfoAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_points_info, parent, false);
        return new RankingPointsInfoAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RankingPointsInfoAdapterViewHolder holder, int position) {
        holder.fillDataInViews(pointsInfoDataList.get(position));
    }

    @Override
    public int getItemCount() {
        // renderItems may store null, so a null list counts as empty and no row is bound.
        if (pointsInfoDataList == null) return 0;
        return pointsInfoDataList.size();
    }

    public void renderItems(List<PointsInfoData> pointsInfoDataList) {
        // The caller's list is kept by reference; later edits to it appear only after another
        // notify.
        this.pointsInfoDataList = pointsInfoDataList;
        notifyDataSetChanged();
    }

}
