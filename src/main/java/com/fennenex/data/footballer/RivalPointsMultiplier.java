/*
 * Gson-mapped multiplier plus position integer; the getters only return what the JSON supplied.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RivalPointsMultiplier implements Serializable {

	private static final long serialVersionUID = -2429401111256782782L;
	/**
	 * If the key is absent the value stays 0.0, so scaling by it would give zero.
	 */
	@Expose
	@SerializedName("multiplier")
	private double multiplier;
	@Expose
	@SerializedName("position")
	private int position;

	public int getPosition() {
		return position;
	}

	public double getMultiplier() {
		return multiplier;
	}
	
}
