/*
 * Data-less marker event; an instance signals only that it was posted.
 */
package com.fennenex.busevents.usernotifications;

public class OnPlanetUpClose {
}
