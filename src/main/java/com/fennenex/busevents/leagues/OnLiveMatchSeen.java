package com.fennenex.busevents.leagues;

/**
 * The user has watched the live match to its end: its summary opens.
 */
public class OnLiveMatchSeen {
}
