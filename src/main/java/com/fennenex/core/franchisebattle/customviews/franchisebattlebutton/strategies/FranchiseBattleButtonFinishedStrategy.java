/*
 * Handles every status the factory does not map to a round. Both the status text and the click
 * dialog read the next-summer countdown from the shared data at call time, so each call shows the
 * current value. The dialog joins the "next_summer" label and the formatted countdown with one
 * space, as in "label countdown".
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;

/**
 * Any other status: the summer's battle is over; the button tells when the next one starts.
 */
public class FranchiseBattleButtonFinishedStrategy implements FranchiseBattleButtonStrategy {

    private final FranchiseBattleButtonData data;

    public FranchiseBattleButtonFinishedStrategy(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusText(Functions.getFormattedTextFromSecs(data.getNextSummerCountdown()));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.showInfoDialog(String.format("%s %s", Lang.get("franchise_battle", "next_summer"),
                Functions.getFormattedTextFromSecs(data.getNextSummerCountdown())));
    }
}
