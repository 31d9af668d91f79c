/*
 * Fieldless event type; the class itself is the whole message.
 */
package com.fennenex.busevents.usernotifications;

public class OnLowEnergyEvent {
}
