/*
 * Turns a status number into a new strategy object on every call. Only the finished strategy
 * receives the shared button data, because it alone reads the next-summer countdown.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonFinishedStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonNextRoundStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonPlayStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;

/**
 * Status 0: next round counted down; 1 and 2: playing; anything else: the battle is over.
 */
public class FranchiseBattleButtonStrategyFactoryImpl implements FranchiseBattleButtonStrategyFactory {

    private final FranchiseBattleButtonData data;

    public FranchiseBattleButtonStrategyFactoryImpl(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status) {
        // Cases 1 and 2 fall through to the same play strategy.
        switch (status) {
            case 0:
                return new FranchiseBattleButtonNextRoundStrategy();
            case 1:
            case 2:
                return new FranchiseBattleButtonPlayStrategy();
            default:
                // Any unlisted value lands here, for example -1 or 3, which both yield the
                // finished strategy.
                return new FranchiseBattleButtonFinishedStrategy(data);
        }
    }
}
