/*
 * Carries one int count, amountOfBottle, set at construction and never changed afterwards.
 */
package com.fennenex.busevents.lineup;

public class UpdateLineUpNumBottles {

    private final int amountOfBottle;

    public UpdateLineUpNumBottles(int amountOfBottle) {
        this.amountOfBottle = amountOfBottle;
    }

    public int getAmountOfBottle() {
        return amountOfBottle;
    }
}
