/*
 * Bus event carrying an immutable count of available top players, fixed at construction and read
 * back through the getter.
 */
package com.fennenex.busevents.topplayers;

public class OnAvailableTopPlayersUpdate {

    private final int availableTopPlayers;

    public OnAvailableTopPlayersUpdate(int availableTopPlayers) {
        this.availableTopPlayers = availableTopPlayers;
    }

    public int getAvailableTopPlayers() {
        return availableTopPlayers;
    }
}
