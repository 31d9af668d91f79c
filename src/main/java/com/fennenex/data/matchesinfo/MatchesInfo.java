package com.fennenex.data.matchesinfo;

import org.json.JSONObject;

/**
 * A footballer's per-match statistics (keyed by day) and when the server last updated them.
 */
public class MatchesInfo
{
	private JSONObject matchesInfo = new JSONObject();
	private long lastUpdate;

	public JSONObject getMatchesInfo()
	{
		return matchesInfo;
	}

	public void setMatchesInfo(JSONObject matchesInfo)
	{
		this.matchesInfo = matchesInfo;
	}

	public long getLastUpdate()
	{
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate)
	{
		this.lastUpdate = lastUpdate;
	}

	public boolean hasInfo()
	{
		return matchesInfo != null && matchesInfo.length() > 0;
	}
}
