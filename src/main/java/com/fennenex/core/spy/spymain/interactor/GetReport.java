package com.fennenex.core.spy.spymain.interactor;

import android.content.Context;

import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.executor.Interactor;

/**
 * Buys a spy report on the rival of the user's next league round (League/getSpyReport).
 */
public interface GetReport extends Interactor {
    void execute(int rivalId, int currentRound, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetReport(SpyData spyData);

        /** Where the cache database lives. */
        Context getContext();
    }
}
