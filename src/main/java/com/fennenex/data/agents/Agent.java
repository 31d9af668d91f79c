package com.fennenex.data.agents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A players' agent. Each agent has its own pictures, named as drawable resources.
 */
public abstract class Agent
{
	@Expose @SerializedName("id") protected int id;

	public int getId()
	{
		return id;
	}

	/**
	 * Drawable name of the agent's picture of the given kind.
	 */
	public abstract String getImageResName(int imageType);

	/**
	 * Drawable name of the agent's contract-days badge.
	 */
	public abstract String getDaysImagesResName();
}
