/*
 * Carries a single immutable int type, read back through getType.
 */
package com.fennenex.busevents.playgames;

public class UpdatePlayGamesStatus {

    private final int type;

    public UpdatePlayGamesStatus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
