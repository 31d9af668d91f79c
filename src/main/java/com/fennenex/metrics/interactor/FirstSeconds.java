package com.fennenex.metrics.interactor;

import com.fennenex.executor.Interactor;

/**
 * Sends a metric event after a wait, unless killed first.
 */
public interface FirstSeconds extends Interactor {
    void execute();

    void kill();
}
