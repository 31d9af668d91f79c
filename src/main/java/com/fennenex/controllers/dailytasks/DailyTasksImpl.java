/*
 * Holds a snapshot of current and completed daily tasks plus a countdown in seconds, all filled
 * from JSON by DailyTasksParser in newInstance. The countdown is kept with the time it was set, so
 * getCountdown subtracts elapsed time instead of needing updates. The collection queries scan the
 * completed list for tasks not yet collected.
 */
package com.fennenex.controllers.dailytasks;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyTasksImpl implements DailyTasks, Serializable {

    private static final long serialVersionUID = 1941340252468320985L;

    private List<DailyTask> currents;
    private List<DailyTask> completed;
    private int countdown;
    private long lastUpdate;

    public DailyTasksImpl() {
        this.lastUpdate = System.currentTimeMillis();
        this.countdown = 0;
        this.currents = new ArrayList<>();
        this.completed = new ArrayList<>();
    }

    public static DailyTasks newInstance(JSONObject tasks) {
        DailyTasksParser parser = new DailyTasksParser(tasks);
        DailyTasksImpl dt = new DailyTasksImpl();

        dt.countdown = parser.obtainCountdown();
        dt.currents = parser.obtainCurrents();
        dt.completed = parser.obtainCompleted();
        // Stamped after parsing, so the countdown is measured from when this object was filled.
        dt.lastUpdate = System.currentTimeMillis();

        return dt;
    }

    @Override
    public List<DailyTask> getCurrents() {
        return this.currents;
    }

    @Override
    public List<DailyTask> getCompleted() {
        return this.completed;
    }

    @Override
    public int getCountdown() {
        long actual = System.currentTimeMillis();
        // Integer division drops partial seconds: a countdown of 300 read 120.9 s ago gives passed
        // 120 and returns 180; after 301 s the result floors at 0.
        int passed = (int) ((actual - this.lastUpdate) / 1000);

        int cd = this.countdown - passed;

        if (cd < 0) {
            cd = 0;
        }
        return cd;
    }

    @Override
    public int getCount() {
        return this.currents.size();
    }

    @Override
    public boolean hasDailyTasksToCollect() {
        boolean hasTasksToCollect = false;

        if (completed == null) {
            return false;
        }

        // Stops at the first uncollected task; an empty list returns false.
        for (DailyTask task : completed) {
            if (!task.hasBeenCollected()) {
                hasTasksToCollect = true;
                break;
            }
        }
        return hasTasksToCollect;
    }

    @Override
    public DailyTask getDailyTaskToCollect() {
        // Returns the first uncollected task in list order, or null when every completed task has
        // been collected.
        for (DailyTask task : completed) {
            if (!task.hasBeenCollected()) {
                return task;
            }
        }
        return null;
    }

    @Override
    public int getTotalTasksCount() {
        return currents.size() + completed.size();
    }
}
