/*
 * Binds one PointsInfoData to a row of the points-info list: the title as given, and the points as
 * a grouped number with a plus sign.
 */
package com.fennenex.core.ranking.rankingpointsinfo.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingpointsinfo.model.PointsInfoData;

import java.util.Locale;

/**
 * One way of earning points and the points it gives.
 */
public class RankingPointsInfoAdapterViewHolder extends RecyclerView.ViewHolder {
    private final TextView tvTitle;
    private final TextView tvPoints;

    RankingPointsInfoAdapterViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.item_ranking_points_info_tv_title);
        tvPoints = itemView.findViewById(R.id.item_ranking_points_info_tv_points);
    }

    void fillDataInViews(PointsInfoData pointsInfoData) {
        tvTitle.setText(pointsInfoData.getTitle());
        // The plus sign is literal and grouping follows the default locale, so 1500 points shows
        // as "+1,500" in English and "+1.500" in Spanish.
        tvPoints.setText(String.format(Locale.getDefault(), "+%,d", pointsInfoData.getPoints()));
    }
}
