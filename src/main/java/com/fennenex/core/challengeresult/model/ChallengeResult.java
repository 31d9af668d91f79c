package com.fennenex.core.challengeresult.model;

import com.fennenex.core.league.league.model.OptionTactic;
import com.fennenex.core.league.tactic.model.OptionTacticType;

import java.io.Serializable;
import java.util.Map;

/**
 * Result of a match as read by Gson: the rival's tactics and the verdict ("finger") on them.
 */
public class ChallengeResult implements Serializable {
    private Map<OptionTacticType, OptionTactic> tactics;
    private FingerType fingerType;
    private String fingerText;

    public Map<OptionTacticType, OptionTactic> getTactics() {
        return tactics;
    }

    public boolean hasTactics() {
        return tactics != null && !tactics.isEmpty();
    }

    public FingerType getFingerType() {
        return fingerType;
    }

    public String getFingerText() {
        return fingerText;
    }
}
