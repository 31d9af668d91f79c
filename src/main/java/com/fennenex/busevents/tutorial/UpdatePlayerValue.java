/*
 * Carries an int value and an int array location as public fields, storing the array reference as
 * given.
 */
package com.fennenex.busevents.tutorial;

public class UpdatePlayerValue {

    public final int playerValue;
    public final int[] viewLocation;

    public UpdatePlayerValue(int playerValue, int[] viewLocation) {
        this.playerValue = playerValue;
        this.viewLocation = viewLocation;
    }
}
