package com.fennenex.core.spy.spymain.interactor;

import android.content.Context;

import com.fennenex.core.spy.spymain.model.SpyData;
import com.fennenex.executor.Interactor;

/**
 * The spy data of the user's next league round (League/getSpyData), from the local cache while it
 * belongs to that round.
 */
public interface GetSpyData extends Interactor {
    void execute(int currentRound, Callback callback);

    interface Callback extends Interactor.Callback {
        void onGetSpyData(SpyData spyData);

        /** Where the cache database lives. */
        Context getContext();
    }
}
