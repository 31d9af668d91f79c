package com.fennenex.core.league.league.model;

import com.fennenex.core.league.tactic.model.OptionTacticType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * The user's league tactics: the attack and defence options with their scores, the tactic chosen
 * for the next match and the window in which it can be changed.
 */
public class LeagueTactics implements Serializable {
    @SerializedName("ataque")
    private Map<OptionTacticType, OptionTactic> attackOptions;

    @SerializedName("defensa")
    private Map<OptionTacticType, OptionTactic> defenseOptions;

    @SerializedName("tactica_seleccionada")
    private int selectedTactic;

    @SerializedName("threshold")
    private Threshold threshold;

    /** A copy, so that callers may merge the two maps. */
    public Map<OptionTacticType, OptionTactic> getAttackOptions() {
        return attackOptions == null ? new EnumMap<>(OptionTacticType.class) : new EnumMap<>(attackOptions);
    }

    public Map<OptionTacticType, OptionTactic> getDefenseOptions() {
        return defenseOptions == null ? new EnumMap<>(OptionTacticType.class) : new EnumMap<>(defenseOptions);
    }

    public boolean hasSelectedTactic() {
        return selectedTactic > 0;
    }

    public Threshold getThreshold() {
        return threshold;
    }
}
