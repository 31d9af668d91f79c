package com.fennenex.data.specialplanet;

import com.fennenex.data.Data;

import org.json.JSONObject;

/**
 * The temporary special planet (world cup) from the user's "special_planet" block. Id 0 means
 * there is none. Start and end are sent as seconds from now and kept as absolute times.
 */
public class SpecialPlanet
{
	private int specialPlanetId;
	private int specialPlanetStatus;
	private int specialPlanetLevelUp;
	private String specialPlanetUrl;
	private long startTimeMillis;
	private long endTimeMillis;

	public SpecialPlanet(JSONObject json)
	{
		Data data = Data.getInstance(json);
		long now = System.currentTimeMillis();
		specialPlanetId = data.getInt("id").toInt();
		specialPlanetStatus = data.getInt("status").toInt();
		specialPlanetLevelUp = data.getInt("level_up").toInt();
		specialPlanetUrl = data.getString("url").toString();
		startTimeMillis = now + data.getLong("time_to_start").toLong() * 1000;
		endTimeMillis = now + data.getLong("time_to_end").toLong() * 1000;
	}

	public int getSpecialPlanetId()
	{
		return specialPlanetId;
	}

	public int getSpecialPlanetStatus()
	{
		return specialPlanetStatus;
	}

	public int getSpecialPlanetLevelUp()
	{
		return specialPlanetLevelUp;
	}

	public void setSpecialPlanetLevelUp(int specialPlanetLevelUp)
	{
		this.specialPlanetLevelUp = specialPlanetLevelUp;
	}

	public String getSpecialPlanetUrl()
	{
		return specialPlanetUrl;
	}

	public long getMillisUntilStart()
	{
		return startTimeMillis - System.currentTimeMillis();
	}

	public long getMillisUntilEnd()
	{
		return endTimeMillis - System.currentTimeMillis();
	}
}
