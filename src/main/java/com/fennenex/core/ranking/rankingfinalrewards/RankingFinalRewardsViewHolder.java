/*
 * Finds the final rewards layer's views once from its root, so the layer code reads them through
 * these package-private fields instead of repeating lookups.
 */
package com.fennenex.core.ranking.rankingfinalrewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.lib.views.TextViewPulsado;

/**
 * The views of the ranking's final rewards layer: the texts, the tinted circle, the two reward
 * containers and the collect button.
 */
class RankingFinalRewardsViewHolder {

    TextView tvTitle;
    TextView tvRewardDescription;
    TextView tvDescription;
    ImageView ivCircle;
    LinearLayout llRewardContainer1;
    LinearLayout llRewardContainer2;
    TextViewPulsado tvpCollect;

    /**
     * rootView must be the inflated final rewards layout; findViewById returns null for any id the
     * root lacks, which would leave that field null.
     */
    RankingFinalRewardsViewHolder(View rootView) {
        tvTitle = rootView.findViewById(R.id.ranking_final_rewards_tv_title);
        tvRewardDescription = rootView.findViewById(R.id.ranking_final_rewards_tv_reward_description);
        tvDescription = rootView.findViewById(R.id.ranking_final_rewards_tv_description);
        ivCircle = rootView.findViewById(R.id.ranking_final_rewards_iv_circle);
        llRewardContainer1 = rootView.findViewById(R.id.ranking_final_rewards_ll_reward_container_1);
        llRewardContainer2 = rootView.findViewById(R.id.ranking_final_rewards_ll_reward_container_2);
        tvpCollect = rootView.findViewById(R.id.ranking_final_rewards_tvp_collect);
    }
}
