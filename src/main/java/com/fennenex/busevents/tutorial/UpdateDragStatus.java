/*
 * Carries one public final int, dragAction, read directly without a getter.
 */
package com.fennenex.busevents.tutorial;

public class UpdateDragStatus {

    public final int dragAction;

    public UpdateDragStatus(int dragAction) {
        this.dragAction = dragAction;
    }
}
