package com.fennenex.data.summerleague;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The franchise's collaborative booster ("equipamiento"): how full it is, what a contribution costs
 * in coins and whether its x2 is running. It remembers the percent last shown, so a rise made by
 * other players since then can be told once.
 */
public class CollaborativeBooster
{
	@Expose @SerializedName("porcentaje") private int pointsPercent;
	@Expose @SerializedName("coste_escudos") private int coinsCost;
	@Expose @SerializedName("activo") private int active;

	private int oldPointsPercent;

	/**
	 * Builds the booster from its JSON; the percent shown before is the one of the booster Liga
	 * holds, or the new one when Liga holds none.
	 */
	public static CollaborativeBooster newInstance(String json)
	{
		CollaborativeBooster booster = new GsonBuilder().create().fromJson(json, CollaborativeBooster.class);
		CollaborativeBooster shown = Liga.getInstance().getCollaborativeBooster();
		booster.oldPointsPercent = shown != null ? shown.oldPointsPercent : booster.pointsPercent;
		return booster;
	}

	public int getPointsPercent()
	{
		return pointsPercent;
	}

	public int getCoinsCost()
	{
		return coinsCost;
	}

	public boolean isActive()
	{
		return active == 1;
	}

	public boolean hasIncrementedPointsPercent()
	{
		return pointsPercent > oldPointsPercent;
	}

	public void updateOldNewPointsPercent()
	{
		oldPointsPercent = pointsPercent;
	}
}
