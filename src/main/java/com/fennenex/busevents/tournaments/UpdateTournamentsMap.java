/*
 * Empty event class whose type is the entire message it carries.
 */
package com.fennenex.busevents.tournaments;

public class UpdateTournamentsMap {
}
