/*
 * Decorates a reward row's view holder to show one coins prize in one of the row's two slots. The
 * constructor finds its views inside the container child at rewardPosition, which the adapter
 * attaches before building this holder. Binding lets the wrapped holder fill its views first, then
 * sets the coins icon, amount and label.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Lang;

import java.util.Locale;

public class CoinsRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {

    private int rewardPosition;
    private ImageView ivReward;
    private TextView tvTitle;
    private TextView tvDescription;

    CoinsRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder base) {
        super(base);
        this.rewardPosition = rewardPosition;
        View reward = base.getContainer().getChildAt(rewardPosition);
        ivReward = reward.findViewById(R.id.item_ranking_reward_basic_iv_image);
        // The plus sign sits between two rewards, so it is hidden in slot 0 and shown in slot 1.
        reward.findViewById(R.id.item_ranking_reward_basic_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = reward.findViewById(R.id.item_ranking_reward_basic_tv_title);
        tvDescription = reward.findViewById(R.id.item_ranking_reward_basic_tv_description);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        ivReward.setImageResource(R.drawable.league_prizes_coins);
        // The reward at rewardPosition must be a CoinsGiftBonus or the cast throws; the amount is
        // grouped by locale, e.g. 25000 shows as 25,000 in English.
        tvTitle.setText(String.format(Locale.getDefault(), "%,d", ((CoinsGiftBonus) rankingRewardData.getRewards().get(rewardPosition)).getAmount()));
        tvDescription.setText(Lang.get("comun", "escudos"));
    }

}
