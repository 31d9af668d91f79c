package com.fennenex.core.spy.spyreport.model;

import com.fennenex.core.league.league.model.OptionTactic;
import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.fennenex.data.Lang;

/**
 * What the spy report says of one of the rival's tactic options: hidden while locked, none when the
 * rival has chosen no tactic, otherwise the option's score.
 */
public class OptionTacticText {
    private final boolean hasSelectedTactic;

    public OptionTacticText(boolean hasSelectedTactic) {
        this.hasSelectedTactic = hasSelectedTactic;
    }

    public String getSelectedOptionTacticText(OptionTacticType type, OptionTactic optionTactic) {
        if (optionTactic == null || optionTactic.isLocked())
            return Lang.get("espia", "oculto");
        if (!hasSelectedTactic)
            return Lang.get("espia", "sin_tactica");
        return optionTactic.getScore() + "%";
    }
}
