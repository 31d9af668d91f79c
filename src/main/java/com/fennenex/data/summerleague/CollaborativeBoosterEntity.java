package com.fennenex.data.summerleague;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data a booster reward video returns: the franchise's booster after the contribution.
 */
public class CollaborativeBoosterEntity
{
	@Expose @SerializedName("equipamiento") private JsonObject collaborativeBooster;

	public CollaborativeBooster getCollaborativeBooster()
	{
		return CollaborativeBooster.newInstance(collaborativeBooster.toString());
	}
}
