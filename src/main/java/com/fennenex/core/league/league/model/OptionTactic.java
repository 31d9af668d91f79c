package com.fennenex.core.league.league.model;

import java.io.Serializable;

/**
 * One league tactic option with its score.
 */
public class OptionTactic implements Serializable {
    private int score;

    public int getScore() {
        return score;
    }
}
