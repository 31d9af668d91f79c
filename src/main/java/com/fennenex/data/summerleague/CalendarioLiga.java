package com.fennenex.data.summerleague;

import android.content.ContentValues;

/**
 * One summer league match of the calendar, stored as a row of "calendario_liga".
 */
public class CalendarioLiga
{
	private int id;
	private int round;
	private String game_date;
	private String game_time;
	private long game_mktime;
	private int id_team_home;
	private int id_team_visitor;
	private Integer home_pts;
	private Integer visitor_pts;
	private String modified;
	private int playoff;

	public int getId()
	{
		return id;
	}

	public boolean isPlayoff()
	{
		return playoff == 1;
	}

	public ContentValues toContentValue()
	{
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("round", round);
		values.put("game_date", game_date);
		values.put("game_time", game_time);
		values.put("game_mktime", game_mktime);
		values.put("id_team_home", id_team_home);
		values.put("id_team_visitor", id_team_visitor);
		values.put("home_pts", home_pts);
		values.put("visitor_pts", visitor_pts);
		values.put("modified", modified);
		return values;
	}
}
