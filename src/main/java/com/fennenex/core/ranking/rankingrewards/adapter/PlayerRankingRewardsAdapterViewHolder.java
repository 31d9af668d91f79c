/*
 * Decorates a rewards row holder for a player prize. The constructor finds the child view at slot
 * rewardPosition of the wrapped holder's container. fillDataInViews runs the superclass filling
 * first, then draws that slot's player, the player's name and a localized "jugador" label.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;
import com.fennenex.data.Lang;
import com.fennenex.view.PlayerView;

/**
 * Fills the slot rewardPosition of a row with a player prize.
 */
public class PlayerRankingRewardsAdapterViewHolder extends RankingRewardsAdapterViewHolderDecorator {
    private final int rewardPosition;
    private final PlayerView pvPlayer;
    private final TextView tvTitle;
    private final TextView tvDescription;

    PlayerRankingRewardsAdapterViewHolder(int rewardPosition, RankingRewardsAdapterViewHolder base) {
        super(base);
        this.rewardPosition = rewardPosition;
        // The container must already hold a player reward view at this index; otherwise getChildAt
        // returns null and the lookups below have no view to search.
        View reward = base.getContainer().getChildAt(rewardPosition);
        pvPlayer = reward.findViewById(R.id.item_ranking_reward_player_playerview);
        // The plus icon joins prizes: slot 0 has none, while slot 1 and later show it before their
        // prize.
        reward.findViewById(R.id.item_ranking_reward_player_iv_plus).setVisibility(rewardPosition == 0 ? View.GONE : View.VISIBLE);
        tvTitle = reward.findViewById(R.id.item_ranking_reward_player_tv_title);
        tvDescription = reward.findViewById(R.id.item_ranking_reward_player_tv_description);
    }

    @Override
    public void fillDataInViews(RankingRewardData rankingRewardData) {
        super.fillDataInViews(rankingRewardData);
        // The gift at the same index as the slot must be a PlayerGiftBonus; this holds when the
        // slots follow the reply's prize order.
        PlayerGiftBonus player = (PlayerGiftBonus) rankingRewardData.getRewards().get(rewardPosition);
        pvPlayer.drawPlayer(player.getPlayer());
        tvTitle.setText(player.getPlayer().getName());
        tvDescription.setText(Lang.get("comun", "jugador"));
    }
}
