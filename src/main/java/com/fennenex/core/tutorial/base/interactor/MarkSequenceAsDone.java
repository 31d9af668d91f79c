package com.fennenex.core.tutorial.base.interactor;

import com.fennenex.executor.Interactor;

/**
 * Marks a tutorial sequence as done on the server.
 */
public interface MarkSequenceAsDone extends Interactor {
    interface Callback extends Interactor.Callback {
        void onSequenceMarkedAsDone();
    }

    void execute(int sequenceType, Callback callback);
}
