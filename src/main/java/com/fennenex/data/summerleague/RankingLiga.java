package com.fennenex.data.summerleague;

import android.content.ContentValues;

/**
 * One row of a summer league standing: the team, its division and conference, points and goal
 * difference. Stored as a row of the ranking tables.
 */
public class RankingLiga
{
	private int id;
	private int division;
	private int conference;
	private int points;
	private int goal_difference;

	public int getId()
	{
		return id;
	}

	public int getPoints()
	{
		return points;
	}

	public int getGoal_difference()
	{
		return goal_difference;
	}

	public int getConference()
	{
		return conference;
	}

	public ContentValues toContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("division", division);
		values.put("conference", conference);
		values.put("points", points);
		values.put("goal_difference", goal_difference);
		return values;
	}
}
