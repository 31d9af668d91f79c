package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;

/**
 * Picks the button's strategy for a status of the battle.
 */
public interface FranchiseBattleButtonStrategyFactory {
    FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status);
}
