package com.fennenex.core.spy.spymain.interactor;

import android.content.Context;

import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.executor.Interactor;

/**
 * Pays to end the wait until the next spy report (League/skipSpyCountdown).
 */
public interface SkipCountdown extends Interactor {
    void execute(SpyData spyData, int currentRound, Callback callback);

    interface Callback extends Interactor.Callback {
        void onSkipCountdown(SpyData spyData);

        /** Where the cache database lives. */
        Context getContext();
    }
}
