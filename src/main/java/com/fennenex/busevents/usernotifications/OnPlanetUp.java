/*
 * No payload is carried; handlers act on the event type alone.
 */
package com.fennenex.busevents.usernotifications;

public class OnPlanetUp {
}
