package com.fennenex.busevents.leagues;

/**
 * The user's league changed (a vacancy was bought): the league screen loads it again.
 */
public class UpdateLeague {
}
