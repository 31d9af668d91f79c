/*
 * Data-less event; handlers act on its arrival without reading any payload.
 */
package com.fennenex.busevents.team;

public class UpdateTeam {
}
