/*
 * Base row holder of the rewards list: it writes the band of positions and exposes the
 * LinearLayout whose children are the prize slots that decorating holders fill.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

import java.util.Locale;

/**
 * The row itself: shows its band of positions ("1", or "4 - 10"); the decorators fill the slots.
 */
public class BasicRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolder {
    private final TextView tvPosition;
    private final LinearLayout container;

    BasicRankingRewardsAdapterViewHolder(View itemView) {
        super(itemView);
        tvPosition = itemView.findViewById(R.id.item_ranking_reward_tv_position);
        container = itemView.findViewById(R.id.item_ranking_reward_ll_container);
    }

    @Override
    public LinearLayout getContainer() {
        // Decorators index into this container's children by slot number, so the children must be
        // in prize order.
        return container;
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        int from = rankingRewardData.getFromPosition(), to = rankingRewardData.getToPosition();
        // A single-position band prints one number; otherwise both ends are joined with " - ". For
        // example, 1..1 gives "1", and 1000..5000 gives "1,000 - 5,000" with English grouping.
        tvPosition.setText(from == to ? String.format(Locale.getDefault(), "%,d", from)
                : String.format(Locale.getDefault(), "%,d - %,d", from, to));
    }
}
