/*
 * Fieldless event type; its class alone is what subscribers receive.
 */
package com.fennenex.busevents.tutorial;

public class OnMatchResultClosed {
}
