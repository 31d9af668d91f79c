/*
 * Holds the reward data for a planet level-up, read by Gson from the JSON keys named in the
 * annotations; only the new planet id and footballer id have getters.
 */
package com.fennenex.data.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PlanetLevelUp implements Serializable
{
	private static final long serialVersionUID = 2387497036349090914L;
	
	@SerializedName("id_new_planet")
	@Expose private int newPlanetId;
	@SerializedName("coins")
	@Expose private int coins;
	@SerializedName("cash")
	@Expose private int cash;
	@SerializedName("id_futbolista")
	@Expose private int footballerId;
	
	public int getNewPlanetId() {
		return newPlanetId;
	}
	
	public int getFootballerId() { return footballerId; }
}
