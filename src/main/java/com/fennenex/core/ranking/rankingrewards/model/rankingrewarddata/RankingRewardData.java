/*
 * Built in code rather than by Gson: the constructor takes the position bounds and the prize list,
 * and the getters return them unchanged, with no check that fromPosition is at most toPosition.
 */
package com.fennenex.core.ranking.rankingrewards.model.rankingrewarddata;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The prizes of one band of positions of the ranking (from..to).
 */
public class RankingRewardData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int fromPosition;
    private final int toPosition;
    private final List<GiftBonus> rewards;

    public RankingRewardData(int fromPosition, int toPosition, List<GiftBonus> rewards) {
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        // A null list becomes an empty one, so getRewards() never returns null and callers can
        // iterate without a check; a non-null list is kept as the same object, so later changes to
        // it show through.
        this.rewards = rewards == null ? new ArrayList<>() : rewards;
    }

    public int getFromPosition() {
        return fromPosition;
    }

    public int getToPosition() {
        return toPosition;
    }

    public List<GiftBonus> getRewards() {
        return rewards;
    }
}
