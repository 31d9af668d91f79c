package com.fennenex.data.summerleague;

import android.content.ContentValues;

import com.fennenex.tools.Functions;

import org.json.JSONObject;

import java.util.Date;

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
	private String game_desc;
	private String prize_home;
	private String prize_visitor;
	private int home_pts_big;
	private int visitor_pts_big;
	private String json;

	/**
	 * A match as the server sends it; absent prizes read as the text "null", as the screens expect.
	 */
	public CalendarioLiga(JSONObject json)
	{
		this.json = json.toString();
		id = json.optInt("id");
		round = json.optInt("round");
		game_date = json.optString("game_date");
		game_time = json.optString("game_time");
		game_mktime = json.optLong("game_mktime");
		id_team_home = json.optInt("id_team_home");
		id_team_visitor = json.optInt("id_team_visitor");
		home_pts = json.isNull("home_pts") ? null : json.optInt("home_pts");
		visitor_pts = json.isNull("visitor_pts") ? null : json.optInt("visitor_pts");
		modified = json.optString("modified");
		playoff = json.optInt("playoff");
		game_desc = json.optString("game_desc");
		prize_home = json.optString("prize_home", "null");
		prize_visitor = json.optString("prize_visitor", "null");
		home_pts_big = json.optInt("home_pts_big");
		visitor_pts_big = json.optInt("visitor_pts_big");
	}

	public int getId()
	{
		return id;
	}

	/**
	 * The match as it was received, as the match screen takes it ("matchInfo").
	 */
	public String toJSONString()
	{
		return json;
	}

	public int getRound()
	{
		return round;
	}

	public String getGame_desc()
	{
		return game_desc;
	}

	public long getGame_mktime()
	{
		return game_mktime;
	}

	/**
	 * Seconds from the league's server time to the start: negative once the match has started.
	 */
	public long getGame_mktime_trans()
	{
		return game_mktime - Liga.getInstance().getServer_time();
	}

	public Date getGame_date_time()
	{
		return new Date(game_mktime * 1000);
	}

	/**
	 * 0 playing, 1 played, 2 to be played.
	 */
	public int getEstadoPartido()
	{
		return Functions.getEstadoPartidoLiga(game_mktime, isPlayoff());
	}

	public int getId_team_home()
	{
		return id_team_home;
	}

	public int getId_team_visitor()
	{
		return id_team_visitor;
	}

	public String getPrize_home()
	{
		return prize_home;
	}

	public String getPrize_visitor()
	{
		return prize_visitor;
	}

	public int getHome_pts_big()
	{
		return home_pts_big;
	}

	public void setHome_pts_big(int home_pts_big)
	{
		this.home_pts_big = home_pts_big;
	}

	public int getVisitor_pts_big()
	{
		return visitor_pts_big;
	}

	public void setVisitor_pts_big(int visitor_pts_big)
	{
		this.visitor_pts_big = visitor_pts_big;
	}

	/**
	 * The home side's share of both sides' points, in percent; half each while neither has any.
	 */
	public float getHome_pts_big_percent()
	{
		int total = home_pts_big + visitor_pts_big;
		return total == 0 ? 50f : home_pts_big * 100f / total;
	}

	public float getVisitor_pts_big_percent()
	{
		return 100f - getHome_pts_big_percent();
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
