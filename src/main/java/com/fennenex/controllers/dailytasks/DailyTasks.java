package com.fennenex.controllers.dailytasks;

import java.util.List;

/**
 * The user's daily tasks: those in progress, those completed, and the time until new ones.
 */
public interface DailyTasks
{
	List<DailyTask> getCurrents();

	List<DailyTask> getCompleted();

	/**
	 * Seconds until the tasks are renewed.
	 */
	int getCountdown();

	int getCount();

	boolean hasDailyTasksToCollect();

	DailyTask getDailyTaskToCollect();

	int getTotalTasksCount();
}
