/*
 * Gson-mapped amount paired with a player id, both ints that default to 0 when their keys are
 * absent.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SkillPlayerValueChange implements Serializable {
	
	private static final long serialVersionUID = -2429222222256782782L;
	@Expose
	@SerializedName("amount")
	private int amount;
	@Expose
	@SerializedName("player_id")
	private int playerId;
	
	public int getAmount() {
		return amount;
	}
	
	public int getPlayerId() {
		return playerId;
	}

}
