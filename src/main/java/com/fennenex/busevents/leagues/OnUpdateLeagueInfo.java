/*
 * Empty event with no payload; subscribers respond only to its type.
 */
package com.fennenex.busevents.leagues;

public class OnUpdateLeagueInfo {
}
