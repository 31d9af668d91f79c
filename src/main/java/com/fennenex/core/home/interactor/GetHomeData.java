/*
 * Loads the home promotions after a delay and hands them to the callback; a load still waiting to
 * start can be cancelled.
 */
package com.fennenex.core.home.interactor;

import com.fennenex.executor.Interactor;
import com.fennenex.model.promotions.Promotion;

import java.util.List;

public interface GetHomeData extends Interactor {
    interface Callback extends Interactor.Callback {
        void onHomeDataUpdated(List<Promotion> promotionList);
    }

    void execute(int delay, Callback callback);
    void cancelPendingRequest();
}
