package com.fennenex.core.ranking.rankingrewards.adapter;

import android.widget.LinearLayout;

import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

/**
 * Adds one prize slot to a row: hands on to the row it decorates, then fills its own slot.
 */
public abstract class RankingRewardsAdapterViewHolderDecorator extends RankingRewardsAdapterViewHolder {
    private final RankingRewardsAdapterViewHolder base;

    RankingRewardsAdapterViewHolderDecorator(RankingRewardsAdapterViewHolder base) {
        super(base.itemView);
        this.base = base;
    }

    @Override
    public LinearLayout getContainer() {
        return base.getContainer();
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        base.fillDataInViews(rankingRewardData);
    }
}
