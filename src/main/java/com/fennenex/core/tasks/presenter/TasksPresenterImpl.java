/*
 * Drives the daily tasks screen. initialize fills the view from the DailyTasks it holds and shows
 * either the task lists or, when none remain, a done panel with a countdown that ticks once a
 * second. Dismissing a task, or the countdown reaching zero, starts an interactor with this
 * presenter as its callback. Each success reads the tasks again from the current user and reruns
 * initialize, so initialize must cope with being called repeatedly. The Timer thread only reads
 * the countdown and hands all view work to the main thread through mainThread.
 */
package com.fennenex.core.tasks.presenter;

import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.tasks.interactor.CancelDailyTask;
import com.fennenex.core.tasks.interactor.CancelDailyTaskImpl;
import com.fennenex.core.tasks.interactor.UpdateDailyTasks;
import com.fennenex.core.tasks.interactor.UpdateDailyTasksImpl;
import com.fennenex.core.tasks.model.TasksType;
import com.fennenex.data.Lang;
import com.fennenex.data.user.UserManager;
import com.fennenex.executor.MainThread;
import com.fennenex.executor.MainThreadImpl;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.tools.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class TasksPresenterImpl extends BasePresenterImpl implements TasksPresenter, CancelDailyTask.Callback, UpdateDailyTasks.Callback {

    private TasksView view;
    private DailyTasks dailyTasks;
    private TasksType tasksType;
    private Timer timer;
    private MainThread mainThread = new MainThreadImpl();

    public TasksPresenterImpl(TasksType tasksType, DailyTasks dailyTasks) {
        this.tasksType = tasksType;
        this.dailyTasks = dailyTasks;
    }

    @Override
    public void initialize() {
        // super.view is cast on every call, so the view must be set on the base presenter before
        // initialize runs.
        view = (TasksView) super.view;

        loadTexts();
        view.setDailyTasksNumber(Functions.formatNumber(dailyTasks.getCount()));
        loadDailyTasks();
    }

    private void loadDailyTasks() {
        if (dailyTasks.getCount() == 0) {
            view.loadDoneContainer();
            view.setMoreTasksText(Lang.get("misiones", "nuevas_tareas_en"));
            view.setEmployeeMessage(Lang.get("misiones", "ya_completado_todas"));

            // initialize can run again after a refresh, so any previous timer is cancelled before
            // a new one is started here.
            cancelTimer();
            startTimer();
        } else {
            view.loadTasksContainer();
            view.setCompletedText(Lang.get("misiones", "completadas"));

            view.loadCurrentTasks(tasksType, dailyTasks.getCurrents());
            view.loadCompletedTasks(tasksType, dailyTasks.getCompleted());

            if (dailyTasks.getCompleted().size() == 0) {
                view.hideCompletedContainer();
            } else {
                view.foldCompletedContainer();
                view.showCompletedContainer();
            }
        }
    }

    private void startTimer() {
        timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The countdown is read from the field on each tick, so after a reload the new
                // DailyTasks is used. For example, a value of 90 shows the text for 90 seconds,
                // while 0 or less stops the timer and asks for a refresh instead.
                final int countdown = dailyTasks.getCountdown();

                if (countdown <= 0) {
                    // Calling Timer.cancel from inside a task lets this run finish but stops later
                    // ticks, so the refresh is asked for once.
                    cancelTimer();
                    refreshDailyTasks();
                } else {
                    updateTimerText(countdown);
                }
            }
        }, 0, 1000);
    }

    @SuppressWarnings("WrongThread")
    private void updateTimerText(final int countdown) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                view.setTimerText(Functions.getFormattedTextFromSecs(countdown));
            }
        });
    }

    @SuppressWarnings("WrongThread")
    private void refreshDailyTasks() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                view.showLoading();
                new UpdateDailyTasksImpl().execute(TasksPresenterImpl.this);
            }
        });
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private void loadTexts() {
        view.setDailyTasksText(Lang.get("misiones", "daily_tasks"));
    }

    @Override
    public void onCloseButtonClick() {
        view.finish();
    }

    @Override
    public void onCancelButtonClick(DailyTask dailyTask) {
        view.showLoading();
        new CancelDailyTaskImpl().execute(dailyTask, this);
    }

    @Override
    public void onCancelDailyTaskSuccess() {
        view.hideLoading();
        // The reply's user holds the tasks without the dismissed one.
        dailyTasks = UserManager.getInstance().getUser().getDailyTasks();
        initialize();
    }

    @Override
    public void onDestroyView() {
        // Stops the ticking thread so it does not keep posting to a destroyed view.
        cancelTimer();

        super.onDestroyView();
    }

    @SuppressWarnings("WrongThread")
    @Override
    public void onUpdateDailyTasks() {
        view.hideLoading();
        dailyTasks = UserManager.getInstance().getUser().getDailyTasks();
        initialize();
    }
}
