package com.fennenex.core.league.league.model;

import java.io.Serializable;

/**
 * One league tactic option with its score.
 */
public class OptionTactic implements Serializable {
    private int score;
    private boolean locked;
    private int division;
    private int planet;

    public int getScore() {
        return score;
    }

    /**
     * A locked option that the user cannot unlock yet: the user plays below the option's division
     * or on a planet before the option's one.
     */
    public boolean isLockedAndUnavailable(int userDivision, int planetId) {
        return locked && (userDivision > division || planetId < planet);
    }
}
