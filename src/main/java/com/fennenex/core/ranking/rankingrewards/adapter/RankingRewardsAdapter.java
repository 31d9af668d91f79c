/*
 * Shows ranking reward rows whose layout depends on the mix of gift types in each row.
 * getItemViewType packs into bit flags which reward types a row holds, whether it is the first
 * row, and whether its first reward has the lowest type flag present. onCreateViewHolder decodes
 * those flags: it inflates a full or normal row, attaches one sub-layout per type into slot 0 or 1
 * of the row container, and wraps the basic holder in one decorator per type. Binding then passes
 * the row's data through that chain of decorators.
 */
package com.fennenex.core.ranking.rankingrewards.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata.RankingRewardData;

import java.util.ArrayList;
import java.util.List;

public class RankingRewardsAdapter extends RecyclerView.Adapter<RankingRewardsAdapterViewHolder> {

    private List<RankingRewardData> rewards = new ArrayList<>();

    @Override
    public RankingRewardsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isSmallItemFirst;

        LayoutInflater from = LayoutInflater.from(parent.getContext());
        View itemView;

        // FIRST_ITEM is set only for adapter position 0, which gets the full layout.
        if ((viewType & ViewType.FIRST_ITEM) == ViewType.FIRST_ITEM) {
            itemView = from.inflate(R.layout.item_ranking_reward_full, parent, false);
        } else {
            itemView = from.inflate(R.layout.item_ranking_reward_normal, parent, false);
        }

        // This flag decides which slot each type takes, so the on-screen order follows the order
        // of rewards in the data.
        isSmallItemFirst = (viewType & ViewType.IS_SMALL_ITEM_FIRST) == ViewType.IS_SMALL_ITEM_FIRST;

        RankingRewardsAdapterViewHolder rewardViewHolder = new BasicRankingRewardsAdapterViewHolder(itemView);

        // Records whether an earlier type already took a slot; types are checked in ascending flag
        // order, so the first one handled is the lowest type present.
        boolean hasFiredFirstItem = false;

        if ((viewType & ViewType.COINS) == ViewType.COINS) {
            // The first type handled goes to slot 0 when it is also the row's first reward,
            // otherwise to slot 1.
            int rewardPosition = isSmallItemFirst ? 0 : 1;
            attachLayout(
                    rewardPosition,
                    from.inflate(R.layout.item_ranking_reward_basic, rewardViewHolder.getContainer(), false),
                    rewardViewHolder.getContainer()
            );

            // Each decorator wraps the previous holder, so binding runs through every type; its
            // constructor reads the child at rewardPosition, so attachLayout must come first.
            rewardViewHolder = new CoinsRankingRewardsAdapterViewHolder(rewardPosition, rewardViewHolder);

            hasFiredFirstItem = true;
        }

        if ((viewType & ViewType.CASH) == ViewType.CASH) {
            int rewardPosition;
            // The slot is 0 when exactly one of the two flags holds. Example: CASH and PLAYER with
            // PLAYER first in the data: the small-first flag is off, CASH gets slot 1 (false !=
            // false), then PLAYER gets slot 0 (true != false).
            if (hasFiredFirstItem != isSmallItemFirst) {
                rewardPosition = 0;
            } else {
                rewardPosition = 1;
            }
            attachLayout(
                    rewardPosition,
                    from.inflate(R.layout.item_ranking_reward_basic, rewardViewHolder.getContainer(), false),
                    rewardViewHolder.getContainer()
            );

            rewardViewHolder = new CashRankingRewardsAdapterViewHolder(rewardPosition, rewardViewHolder);
            hasFiredFirstItem = true;
        }

        if ((viewType & ViewType.EQUIPMENT) == ViewType.EQUIPMENT) {
            int rewardPosition;
            if (hasFiredFirstItem != isSmallItemFirst) {
                rewardPosition = 0;
            } else {
                rewardPosition = 1;
            }
            attachLayout(
                    rewardPosition,
                    from.inflate(R.layout.item_ranking_reward_basic, rewardViewHolder.getContainer(), false),
                    rewardViewHolder.getContainer()
            );

            rewardViewHolder = new EquipmentRankingRewardsAdapterViewHolder(rewardPosition, rewardViewHolder);
            hasFiredFirstItem = true;
        }

        if ((viewType & ViewType.PLAYER) == ViewType.PLAYER) {
            int rewardPosition;
            if (hasFiredFirstItem != isSmallItemFirst) {
                rewardPosition = 0;
            } else {
                rewardPosition = 1;
            }
            // Player rewards use their own layout; the others share the basic one.
            attachLayout(
                    rewardPosition,
                    from.inflate(R.layout.item_ranking_reward_player, rewardViewHolder.getContainer(), false),
                    rewardViewHolder.getContainer()
            );

            rewardViewHolder = new PlayerRankingRewardsAdapterViewHolder(rewardPosition, rewardViewHolder);
            hasFiredFirstItem = true;
        }

        if ((viewType & ViewType.RENEWALS_DAYS) == ViewType.RENEWALS_DAYS) {
            int rewardPosition = hasFiredFirstItem != isSmallItemFirst ? 0 : 1;
            attachLayout(
                    rewardPosition,
                    from.inflate(R.layout.item_ranking_reward_basic, rewardViewHolder.getContainer(), false),
                    rewardViewHolder.getContainer()
            );

            // RENEWALS_DAYS is the last flag checked, so its decorator is returned at once.
            return new RenewalsDaysRankingRewardsViewHolder(rewardPosition, rewardViewHolder);
        }

        return rewardViewHolder;
    }

    // Puts the view in slot 0 or 1 of the container; an empty slot 0 is filled with a Space.
    private void attachLayout(int position, View layoutView, LinearLayout container) {
        int childQuantity = container.getChildCount();

        // Slot 1 placed first leaves a Space at index 0, giving two children; that child is
        // removed so the new view takes index 0 and the container keeps two children.
        if (position == 0) {
            if (childQuantity >= 2)
                container.removeViewAt(0);

            container.addView(layoutView, 0);
        } else {
            // With no children, index 1 would be out of range for addView, so a Space fills index
            // 0 first.
            if (childQuantity == 0) {
                Space space = new Space(container.getContext());
                container.addView(space, 0);
            }

            container.addView(layoutView, 1);
        }
    }

    @Override
    public void onBindViewHolder(RankingRewardsAdapterViewHolder holder, int position) {
        holder.fillDataInViews(rewards.get(position));
    }

    @Override
    public int getItemCount() {
        // renderItems may store null, which counts as empty.
        if (rewards == null) return 0;
        return rewards.size();
    }

    public void renderItems(List<RankingRewardData> rewardsList) {
        // The whole list is replaced; every row is rebound and its view type worked out again.
        this.rewards = rewardsList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;

        RankingRewardData rankingRewardData = rewards.get(position);

        if (position == 0) {
            type |= ViewType.FIRST_ITEM;
        }

        // Ends as the lowest reward-type bit present.
        int smallItem = Integer.MAX_VALUE;

        // Each reward ORs in its type's flag, so two coin rewards still give one COINS bit; a type
        // with no case adds no flag. Example: [PLAYER, COINS] at position 0 gives 32|8|1 = 41 with
        // smallItem 1.
        for (int i = 0; i < rankingRewardData.getRewards().size(); i++) {
            GiftBonus gift = rankingRewardData.getRewards().get(i);

            switch (gift.getType()) {
                case COINS:
                    type |= ViewType.COINS;

                    if (smallItem > ViewType.COINS)
                        smallItem = ViewType.COINS;

                    break;
                case CASH:
                    type |= ViewType.CASH;

                    if (smallItem > ViewType.CASH)
                        smallItem = ViewType.CASH;

                    break;
                case RENEWALS_DAYS:
                    type |= ViewType.RENEWALS_DAYS;

                    if (smallItem > ViewType.RENEWALS_DAYS)
                        smallItem = ViewType.RENEWALS_DAYS;

                    break;
                case PLAYER:
                    type |= ViewType.PLAYER;

                    if (smallItem > ViewType.PLAYER)
                        smallItem = ViewType.PLAYER;

                    break;
                case EQUIPMENT:
                    type |= ViewType.EQUIPMENT;

                    if (smallItem > ViewType.EQUIPMENT)
                        smallItem = ViewType.EQUIPMENT;

                    break;
            }
        }

        // An empty reward list gets no small-first flag; the check uses the first reward in the
        // data.
        if (rankingRewardData.getRewards() != null && rankingRewardData.getRewards().size() != 0) {
            GiftBonus smallerGiftBonus = rankingRewardData.getRewards().get(0);

            type = obtainIsSmallItemFirst(smallItem, type, smallerGiftBonus);
        }

        return type;
    }

    /**
     * Adds IS_SMALL_ITEM_FIRST only when the first reward's type flag equals smallItem; e.g.
     * [COINS, CASH] at a later position gives 1|2|64 = 67, while [CASH, COINS] stays at 3.
     */
    private int obtainIsSmallItemFirst(int smallItem, int type, GiftBonus smallerGiftBonus) {
        switch (smallerGiftBonus.getType()) {
            case COINS:
                if (smallItem == ViewType.COINS) {
                    type |= ViewType.IS_SMALL_ITEM_FIRST;
                }
                break;
            case CASH:
                if (smallItem == ViewType.CASH) {
                    type |= ViewType.IS_SMALL_ITEM_FIRST;
                }
                break;
            case RENEWALS_DAYS:
                if (smallItem == ViewType.RENEWALS_DAYS) {
                    type |= ViewType.IS_SMALL_ITEM_FIRST;
                }
                break;
            case PLAYER:
                if (smallItem == ViewType.PLAYER) {
                    type |= ViewType.IS_SMALL_ITEM_FIRST;
                }
                break;
            case EQUIPMENT:
                if (smallItem == ViewType.EQUIPMENT) {
                    type |= ViewType.IS_SMALL_ITEM_FIRST;
                }
                break;
        }

        return type;
    }

    /**
     * Each reward type owns one bit so a row's types combine by OR; the two layout flags sit in
     * higher bits, and every distinct combination gets holders built separately by RecyclerView.
     */
    private class ViewType {
        static final int COINS = 1;
        static final int CASH = 2;
        static final int EQUIPMENT = 4;
        static final int PLAYER = 8;
        static final int RENEWALS_DAYS = 16;
        static final int FIRST_ITEM = 32;
        static final int IS_SMALL_ITEM_FIRST = 64;
    }

}
