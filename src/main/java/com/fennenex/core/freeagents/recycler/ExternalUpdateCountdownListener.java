package com.fennenex.core.freeagents.recycler;

/**
 * Told once a second, after the list has refreshed its row countdowns.
 */
public interface ExternalUpdateCountdownListener {
    void updateCountdown();
}
