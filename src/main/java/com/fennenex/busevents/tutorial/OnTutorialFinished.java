/*
 * Payload-free event; the class name alone identifies what it signals.
 */
package com.fennenex.busevents.tutorial;

public class OnTutorialFinished {
}
