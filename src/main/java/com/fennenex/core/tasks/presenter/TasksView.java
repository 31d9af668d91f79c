package com.fennenex.core.tasks.presenter;

import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.core.tasks.model.TasksType;
import com.fennenex.presenter.BaseView;

import java.util.List;

/**
 * The tasks screen: the list of current and completed tasks, or, with none left, the countdown to
 * the next ones.
 */
public interface TasksView extends BaseView {
    void setDailyTasksText(String text);

    void setDailyTasksNumber(String number);

    void loadTasksContainer();

    void loadDoneContainer();

    void setMoreTasksText(String text);

    void setEmployeeMessage(String text);

    void setTimerText(String text);

    void setCompletedText(String text);

    void loadCurrentTasks(TasksType tasksType, List<DailyTask> tasks);

    void loadCompletedTasks(TasksType tasksType, List<DailyTask> tasks);

    void showCompletedContainer();

    void hideCompletedContainer();

    void foldCompletedContainer();

    void finish();
}
