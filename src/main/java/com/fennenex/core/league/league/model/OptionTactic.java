package com.fennenex.core.league.league.model;

import com.fennenex.data.currency.Currency;
import com.fennenex.data.currency.CurrencyType;

import java.io.Serializable;

/**
 * One league tactic option with its score.
 */
public class OptionTactic implements Serializable {
    private int score;
    private boolean locked;
    private int division;
    private int planet;
    /** Which locked option a spy report reveals first, the lowest first, and its price. */
    private int order;
    private int currency;
    private int price;

    public int getScore() {
        return score;
    }

    public boolean isLocked() {
        return locked;
    }

    public int getOrder() {
        return order;
    }

    public Currency getCurrency() {
        return new Currency(CurrencyType.getCurrencyType(currency), price);
    }

    /**
     * A locked option that the user cannot unlock yet: the user plays below the option's division
     * or on a planet before the option's one.
     */
    public boolean isLockedAndUnavailable(int userDivision, int planetId) {
        return locked && (userDivision > division || planetId < planet);
    }
}
