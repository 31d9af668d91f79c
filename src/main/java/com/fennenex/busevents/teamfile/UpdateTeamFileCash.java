/*
 * Empty event: subscribers receive a bare instance with nothing to read.
 */
package com.fennenex.busevents.teamfile;

public class UpdateTeamFileCash {
}
