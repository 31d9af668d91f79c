package com.fennenex.commons.commonfragment.interactor;

import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.executor.Interactor;

/**
 * Collects the reward of a finished daily task.
 */
public interface CollectDailyTask extends Interactor {

    interface Callback extends Interactor.Callback {
        void onCollectDailyTaskSuccess();
    }

    void execute(DailyTask dailyTask, Callback callback);
}
