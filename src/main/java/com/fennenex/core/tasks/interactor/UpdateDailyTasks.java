package com.fennenex.core.tasks.interactor;

import com.fennenex.executor.Interactor;

/**
 * Asks for the user's next daily tasks once the countdown is over (Tasks/postUserDailyTasks).
 */
public interface UpdateDailyTasks {
    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onUpdateDailyTasks();
    }
}
