package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

/**
 * A row of the rewards list: a band of positions and the slots (container) its prizes fill.
 */
public abstract class RankingRewardsAdapterViewHolder extends RecyclerView.ViewHolder {

    RankingRewardsAdapterViewHolder(View itemView) {
        super(itemView);
    }

    public abstract LinearLayout getContainer();

    public abstract void fillDataInViews(RankingRewardData rankingRewardData);
}
