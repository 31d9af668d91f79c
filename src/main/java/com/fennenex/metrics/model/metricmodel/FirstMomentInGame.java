package com.fennenex.metrics.model.metricmodel;

/**
 * Metric sent after the player has spent timeout seconds in the game.
 */
public class FirstMomentInGame extends Metric {
    private int timeout;

    public int getTimeout() {
        return timeout;
    }
}
