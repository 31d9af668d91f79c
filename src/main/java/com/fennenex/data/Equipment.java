package com.fennenex.data;

import com.fennenex.data.footballer.PositionType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A piece of equipment (parsed with Gson): it adds team value to every called-up player of its
 * position (or of all positions) for a number of matches.
 */
public class Equipment
{
	@Expose @SerializedName("nombre") private String name;
	@Expose @SerializedName("imagen") private String image;
	@Expose @SerializedName("posicion") private PositionType positionType;
	@Expose @SerializedName("team_value") private int teamValue;
	@Expose @SerializedName("partidos_valido") private int validMatches;

	public String getName()
	{
		return name;
	}

	public String getImage()
	{
		return image;
	}

	public PositionType getPositionType()
	{
		return positionType;
	}

	public int getTeamValue()
	{
		return teamValue;
	}

	public int getValidMatches()
	{
		return validMatches;
	}
}
