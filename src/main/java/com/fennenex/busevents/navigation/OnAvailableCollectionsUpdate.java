/*
 * Data-free bus event: only its type tells receivers what happened.
 */
package com.fennenex.busevents.navigation;

public class OnAvailableCollectionsUpdate {

    public OnAvailableCollectionsUpdate() {
    }
}
