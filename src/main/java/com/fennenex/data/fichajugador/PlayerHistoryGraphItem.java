package com.fennenex.data.fichajugador;

import org.json.JSONObject;

/**
 * One bar of a footballer's points history: its height and colour, the points, the match and its
 * result, and the raw match data shown when the bar is tapped.
 */
public class PlayerHistoryGraphItem
{
	private float fillHeight;
	private int fillColor;
	private int total;
	private String matchTeams;
	private String matchResult;
	private JSONObject matchJsonInfo;
	private boolean lastItem;

	public PlayerHistoryGraphItem(float fillHeight, int fillColor, int total, String matchTeams, String matchResult, JSONObject matchJsonInfo)
	{
		this.fillHeight = fillHeight;
		this.fillColor = fillColor;
		this.total = total;
		this.matchTeams = matchTeams;
		this.matchResult = matchResult;
		this.matchJsonInfo = matchJsonInfo;
	}

	public float getFillHeight()
	{
		return fillHeight;
	}

	public int getFillColor()
	{
		return fillColor;
	}

	public void setFillColor(int fillColor)
	{
		this.fillColor = fillColor;
	}

	public int getTotal()
	{
		return total;
	}

	public String getMatchTeams()
	{
		return matchTeams;
	}

	public String getMatchResult()
	{
		return matchResult;
	}

	public JSONObject getMatchJsonInfo()
	{
		return matchJsonInfo;
	}

	/**
	 * The empty trailing item that closes the graph.
	 */
	public boolean isLastItem()
	{
		return lastItem;
	}

	public void setLastItem(boolean lastItem)
	{
		this.lastItem = lastItem;
	}
}
