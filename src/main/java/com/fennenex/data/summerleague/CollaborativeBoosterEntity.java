package com.fennenex.data.summerleague;

/**
 * The collaborative booster as a collected video reward gives it back (Advertisements.datos), read
 * with Gson; the summer league's screen takes its booster from it.
 */
public class CollaborativeBoosterEntity {
}
