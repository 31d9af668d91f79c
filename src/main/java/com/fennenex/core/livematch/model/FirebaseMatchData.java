package com.fennenex.core.livematch.model;

/**
 * The live state of a league match in the realtime feed: whether each side's user is watching, and
 * whether (and when) the server has processed the match.
 */
public class FirebaseMatchData {
    private boolean hasBeenProcessed;
    private boolean homeUserConnected;
    private boolean awayUserConnected;
    private long processedTimestamp;

    /** The feed's flags are 0 or 1. */
    public void setHasBeenProcessed(int hasBeenProcessed) {
        this.hasBeenProcessed = hasBeenProcessed == 1;
    }

    public void setHomeUserConnected(int homeUserConnected) {
        this.homeUserConnected = homeUserConnected == 1;
    }

    public void setAwayUserConnected(int awayUserConnected) {
        this.awayUserConnected = awayUserConnected == 1;
    }

    public void setProcessedTimestamp(long processedTimestamp) {
        this.processedTimestamp = processedTimestamp;
    }

    public boolean hasBeenProcessed() {
        return hasBeenProcessed;
    }

    public boolean isHomeUserConnected() {
        return homeUserConnected;
    }

    public boolean isAwayUserConnected() {
        return awayUserConnected;
    }

    public long getProcessedTimestamp() {
        return processedTimestamp;
    }
}
