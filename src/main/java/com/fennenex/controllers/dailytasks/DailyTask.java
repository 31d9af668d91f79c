/*
 * Immutable value built from one task JSON object: the constructor reads each field once through
 * Data, and only getters follow.
 */
package com.fennenex.controllers.dailytasks;

import com.fennenex.data.Data;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One daily task: its title, the reward it gives and whether that reward has been collected.
 */
public class DailyTask implements Serializable
{
	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private int reward;
	private boolean collected;

	public DailyTask(JSONObject task)
	{
		this.id = Data.getInstance(task).getInt("id").toInt();
		this.title = Data.getInstance(task).getString("title").toString();
		this.reward = Data.getInstance(task).getInt("reward").toInt();
		// The flag is true only for the value 1, so 0 and 2 both read as not collected.
		this.collected = Data.getInstance(task).getInt("collected").toInt() == 1;
	}

	public int getId()
	{
		return id;
	}

	public String getTitle()
	{
		return title;
	}

	public int getReward()
	{
		return reward;
	}

	public boolean hasBeenCollected()
	{
		return collected;
	}
}
