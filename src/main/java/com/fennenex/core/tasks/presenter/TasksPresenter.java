package com.fennenex.core.tasks.presenter;

import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.presenter.BasePresenter;

/**
 * The tasks screen's actions: close it, or dismiss one task.
 */
public interface TasksPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onCancelButtonClick(DailyTask dailyTask);
}
