/*
 * Carries a fold flag and an int array read directly; the array is shared, not copied.
 */
package com.fennenex.busevents.tutorial;

public class UpdateFoldStatus {

    public final boolean isUnfold;
    public final int[] bestPlayerLocation;

    public UpdateFoldStatus(boolean isUnfold, int[] bestPlayerLocation) {
        this.isUnfold = isUnfold;
        this.bestPlayerLocation = bestPlayerLocation;
    }
}
