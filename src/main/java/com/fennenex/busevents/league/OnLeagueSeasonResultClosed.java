/*
 * Fieldless event class; the type itself is all a subscriber receives.
 */
package com.fennenex.busevents.league;

public class OnLeagueSeasonResultClosed {
}
