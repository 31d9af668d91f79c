package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.data.Lang;

/**
 * Status 0: the battle is on and its next round is counted down; a click opens the battle.
 */
public class FranchiseBattleButtonNextRoundStrategy implements FranchiseBattleButtonStrategy {

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusText(Lang.get("franchise_battle", "next_round"));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.launchFranchiseBattle();
    }
}
