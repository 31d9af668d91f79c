/*
 * A CommonActivity registered on the default EventBus finishes when this data-less event arrives.
 */
package com.fennenex.busevents.navigation;

public class ExitAppTotallyEvent {
}
