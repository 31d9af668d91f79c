/*
 * Converts one standing row between an Android Cursor and ContentValues, so a row read from a
 * ranking table can be written back with the same nine columns. The constructor reads each column
 * by name and toContentValue puts back the same names. Adding or renaming a column therefore means
 * changing both places.
 */
package com.fennenex.data.summerleague;

import android.content.ContentValues;
import android.database.Cursor;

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
	private int games;
	private int wins;
	private int draws;
	private int losses;

	/**
	 * A row read from a ranking table.
	 */
	public RankingLiga(Cursor c)
	{
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing from the
		// cursor, so the query must select all nine columns, and the cursor must already be on a
		// row.
		id = c.getInt(c.getColumnIndexOrThrow("id"));
		division = c.getInt(c.getColumnIndexOrThrow("division"));
		conference = c.getInt(c.getColumnIndexOrThrow("conference"));
		points = c.getInt(c.getColumnIndexOrThrow("points"));
		goal_difference = c.getInt(c.getColumnIndexOrThrow("goal_difference"));
		games = c.getInt(c.getColumnIndexOrThrow("games"));
		wins = c.getInt(c.getColumnIndexOrThrow("wins"));
		draws = c.getInt(c.getColumnIndexOrThrow("draws"));
		losses = c.getInt(c.getColumnIndexOrThrow("losses"));
	}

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

	public int getPlayedGames()
	{
		return games;
	}

	public int getWins()
	{
		return wins;
	}

	public int getDraws()
	{
		return draws;
	}

	public int getLosses()
	{
		return losses;
	}

	/**
	 * Division has no getter, but it is still written here, so a row read and then saved keeps its
	 * division unchanged.
	 */
	public ContentValues toContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("division", division);
		values.put("conference", conference);
		values.put("points", points);
		values.put("goal_difference", goal_difference);
		values.put("games", games);
		values.put("wins", wins);
		values.put("draws", draws);
		values.put("losses", losses);
		return values;
	}
}
