/*
 * No payload is carried; the class name alone identifies the signal.
 */
package com.fennenex.busevents.team;

public class UpdateTeamButtons {
}
