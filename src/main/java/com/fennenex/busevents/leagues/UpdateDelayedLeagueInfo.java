/*
 * Carries a single delay, a long fixed when the event is built.
 */
package com.fennenex.busevents.leagues;

public class UpdateDelayedLeagueInfo {

    private final long delay;

    public UpdateDelayedLeagueInfo(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }
}
