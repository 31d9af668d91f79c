/*
 * Event without fields; subscribers react to its type and nothing else.
 */
package com.fennenex.busevents.sprints;

public class UpdatePlaySprints {
}
