package com.fennenex.core.tasks;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.tasks.model.TasksType;

/**
 * Tasks screen for one task list. For now it holds only what its openers use.
 */
public class Tasks extends CommonFragment {
    private TasksType tasksType;
    private DailyTasks dailyTasks;

    public static Tasks newInstance(TasksType tasksType, DailyTasks dailyTasks) {
        Tasks fragment = new Tasks();
        fragment.tasksType = tasksType;
        fragment.dailyTasks = dailyTasks;
        return fragment;
    }

    @Override
    public boolean isFullScreenFragment() {
        return false;
    }
}
