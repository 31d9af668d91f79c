package com.fennenex.core.tasks.interactor;

import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.executor.Interactor;

/**
 * Dismisses one of the user's daily tasks (Tasks/dismissUserDailyTask).
 */
public interface CancelDailyTask {
    void execute(DailyTask dailyTask, Callback callback);

    interface Callback extends Interactor.Callback {
        void onCancelDailyTaskSuccess();
    }
}
