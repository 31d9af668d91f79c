/*
 * Data-free bus event: only its type tells receivers what happened.
 */
package com.fennenex.busevents.namechange;

public class OnNameChange {
    public OnNameChange() {
    }
}
