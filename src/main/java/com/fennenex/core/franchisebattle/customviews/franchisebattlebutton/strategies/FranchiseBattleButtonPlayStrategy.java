package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.data.Lang;

/**
 * Statuses 1 and 2: a round can be played (and the booster fed); a click opens the battle.
 */
public class FranchiseBattleButtonPlayStrategy implements FranchiseBattleButtonStrategy {

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusText(Lang.get("franchise_battle", "play"));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.launchFranchiseBattle();
    }
}
