/*
 * Event holding the Footballer passed at construction; the final field keeps that reference, and
 * the getter returns it unchanged.
 */
package com.fennenex.busevents.improveplayer;

import com.fennenex.data.footballer.Footballer;

public class PlayerStartedImproving {

    private final Footballer footballer;

    public PlayerStartedImproving(Footballer footballer) {
        this.footballer = footballer;
    }

    public Footballer getFootballer() {
        return footballer;
    }
}
