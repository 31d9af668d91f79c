/*
 * Empty marker class; its arrival is the only information conveyed.
 */
package com.fennenex.busevents.tutorial;

public class OnTutorialException {
}
