package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;

/**
 * What the franchise battle button shows and does for one status of the battle.
 */
public interface FranchiseBattleButtonStrategy {
    void execute(FranchiseBattleButtonView view);

    void onButtonClick(FranchiseBattleButtonView view);
}
