package com.fennenex.core.league.tactic.model;

/**
 * League tactic options, attack ones first and then defence ones.
 */
public enum OptionTacticType {
    ATTACK,
    PASS,
    COUNTERATTACK,
    STAR,
    LINES_DISTANCES,
    MARKING,
    TACKLE,
    OFFSIDE,
    STAR_DEFENSE,
    PRESSURE
}
