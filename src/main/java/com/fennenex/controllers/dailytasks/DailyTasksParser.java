/*
 * Wraps the daily tasks JSON object and reads it on demand: each call reads the countdown again or
 * builds a fresh task list, and nothing is cached between calls.
 */
package com.fennenex.controllers.dailytasks;

import com.fennenex.data.Data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the "daily_tasks" block of the user: countdown, current and completed tasks.
 */
public class DailyTasksParser
{
	private final JSONObject tasks;

	public DailyTasksParser(JSONObject tasks)
	{
		this.tasks = tasks;
	}

	public int obtainCountdown()
	{
		return Data.getInstance(tasks).getInt("countdown").toInt();
	}

	public List<DailyTask> obtainCurrents()
	{
		return obtainTasks("current");
	}

	public List<DailyTask> obtainCompleted()
	{
		return obtainTasks("completed");
	}

	/**
	 * Turns each element of the array under the key into a DailyTask, in array order; an empty
	 * array gives an empty list.
	 */
	private List<DailyTask> obtainTasks(String key)
	{
		List<DailyTask> list = new ArrayList<>();
		JSONArray array = Data.getInstance(tasks).getJSONArray(key).toJSONArray();
		for (int i = 0; i < array.length(); i++)
			list.add(new DailyTask(Data.getInstance(array).getJSONObject(i).toJSONObject()));
		return list;
	}
}
