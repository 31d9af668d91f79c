package com.fennenex.core.tutorial.base.interactor;

import com.fennenex.executor.Interactor;

/**
 * Skips a tutorial sequence on the server.
 */
public interface SkipSequence extends Interactor {
    interface Callback extends Interactor.Callback {
        void onSequenceSkipped();
    }

    void execute(int sequenceType, Callback callback);
}
