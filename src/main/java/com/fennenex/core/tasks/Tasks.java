/*
 * Tasks fragment that shows one task list. newInstance keeps the list type and the tasks in
 * fields. onActivityCreated builds the presenter from them, and the presenter then drives the
 * screen through the view methods: the title and count, which of the two containers shows, the
 * rows of current and completed tasks, and the completed section's visibility. Row cancel clicks
 * and the close button go back to the presenter, which is released in onDestroyView.
 */
package com.fennenex.core.tasks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.dailytasks.DailyTask;
import com.fennenex.controllers.dailytasks.DailyTasks;
import com.fennenex.core.R;
import com.fennenex.core.tasks.model.TasksType;
import com.fennenex.core.tasks.presenter.TasksPresenter;
import com.fennenex.core.tasks.presenter.TasksPresenterImpl;
import com.fennenex.core.tasks.presenter.TasksView;
import com.fennenex.data.Lang;
import com.fennenex.lib.core.Views;
import com.fennenex.tools.Functions;

import java.util.List;

/**
 * Tasks screen for one task list (the daily tasks, or a tournament pack's tasks): the tasks to do,
 * each with its reward and, for daily tasks, a button to dismiss it; the completed ones in a
 * section that folds; with none left, the time until the next ones.
 */
public class Tasks extends CommonFragment implements TasksView {
    /**
     * Set only by newInstance and read once, when the presenter is built.
     */
    private TasksType tasksType;
    /**
     * Passed as-is to the presenter, which decides what goes into the current and completed lists.
     */
    private DailyTasks dailyTasks;
    private TasksPresenter presenter;
    private Views vw;

    public static Tasks newInstance(TasksType tasksType, DailyTasks dailyTasks) {
        Tasks fragment = new Tasks();
        fragment.tasksType = tasksType;
        fragment.dailyTasks = dailyTasks;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tasks, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vw must be ready before initialize, because the presenter fills the screen through
        // setters that use it.
        vw = new Views(getView());
        presenter = new TasksPresenterImpl(tasksType, dailyTasks);
        // setView comes before initialize so the presenter has a view to call.
        presenter.setView(this);
        presenter.initialize();
        vw.get(R.id.tasks_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        // The completed section folds and unfolds from its title.
        vw.get(R.id.tasks_tv_completed).setOnClickListener(v -> {
            View list = vw.get(R.id.tasks_ll_completed);
            // The title toggles the list between shown and gone; it starts in whatever state the
            // layout or the presenter left it.
            list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void onDestroyView() {
        // The presenter exists only once onActivityCreated has run, hence the null check.
        if (presenter != null)
            presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setDailyTasksText(String text) {
        ((TextView) vw.get(R.id.tasks_tv_title)).setText(text);
    }

    @Override
    public void setDailyTasksNumber(String number) {
        ((TextView) vw.get(R.id.tasks_tv_number)).setText(number);
    }

    @Override
    public void loadTasksContainer() {
        // The tasks and done containers are exclusive: this one shows the task lists, and the
        // other shows the nothing-left state.
        vw.get(R.id.tasks_ll_tasks).setVisibility(View.VISIBLE);
        vw.get(R.id.tasks_ll_done).setVisibility(View.GONE);
    }

    @Override
    public void loadDoneContainer() {
        // Used when no tasks remain, so the more-tasks text and the timer show in place of the
        // lists.
        vw.get(R.id.tasks_ll_tasks).setVisibility(View.GONE);
        vw.get(R.id.tasks_ll_done).setVisibility(View.VISIBLE);
    }

    @Override
    public void setMoreTasksText(String text) {
        ((TextView) vw.get(R.id.tasks_tv_more_tasks)).setText(text);
    }

    @Override
    public void setEmployeeMessage(String text) {
        ((TextView) vw.get(R.id.tasks_tv_employee_message)).setText(text);
    }

    @Override
    public void setTimerText(String text) {
        ((TextView) vw.get(R.id.tasks_tv_timer)).setText(text);
    }

    @Override
    public void setCompletedText(String text) {
        ((TextView) vw.get(R.id.tasks_tv_completed)).setText(text);
    }

    @Override
    public void loadCurrentTasks(TasksType tasksType, List<DailyTask> tasks) {
        // Current tasks get the cancel button when they are daily tasks.
        loadTasks((LinearLayout) vw.get(R.id.tasks_ll_current), tasksType, tasks, true);
    }

    @Override
    public void loadCompletedTasks(TasksType tasksType, List<DailyTask> tasks) {
        // Completed rows never show a cancel button.
        loadTasks((LinearLayout) vw.get(R.id.tasks_ll_completed), tasksType, tasks, false);
    }

    /** One row a task: its title and coin reward; a daily task still to do can be dismissed. */
    private void loadTasks(LinearLayout container, TasksType tasksType, List<DailyTask> tasks, boolean current) {
        // Clearing first means a reload replaces the rows instead of appending a second copy.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (final DailyTask task : tasks) {
            View row = inflater.inflate(R.layout.item_task, container, false);
            ((TextView) row.findViewById(R.id.item_task_tv_title)).setText(task.getTitle());
            ((TextView) row.findViewById(R.id.item_task_tv_reward)).setText("+" + Functions.formatNumber(task.getReward()));
            TextView cancel = (TextView) row.findViewById(R.id.item_task_tv_cancel);
            cancel.setText(Lang.get("comun", "btn_cancelar"));
            // Shown only for current rows of the DAILY type; a tournament pack's tasks and
            // completed rows keep it hidden, so the listener below never fires for them.
            cancel.setVisibility(current && tasksType == TasksType.DAILY ? View.VISIBLE : View.GONE);
            // Each row's listener captures its own task, so the presenter gets the task that was
            // tapped.
            cancel.setOnClickListener(v -> presenter.onCancelButtonClick(task));
            container.addView(row);
        }
    }

    @Override
    public void showCompletedContainer() {
        // This container holds the completed title and the list, so showing or hiding it affects
        // the whole section.
        vw.get(R.id.tasks_ll_completed_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCompletedContainer() {
        vw.get(R.id.tasks_ll_completed_container).setVisibility(View.GONE);
    }

    @Override
    public void foldCompletedContainer() {
        // Hides only the list under the title, the same thing a title tap does; the title stays
        // visible.
        vw.get(R.id.tasks_ll_completed).setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // Closing is delegated to the hosting screen through its interface.
        miInterfaz.finishFragment();
    }

    @Override
    public boolean isFullScreenFragment() {
        // Reported to the host as not full screen, as the support screen is.
        return false;
    }
}
