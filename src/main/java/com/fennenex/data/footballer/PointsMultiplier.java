/*
 * Gson-mapped pair of a multiplier and a position integer, exposed through read-only getters.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsMultiplier implements Serializable {

	private static final long serialVersionUID = -2429406782153064982L;
	/**
	 * Primitive fields keep 0.0 and 0 when their keys are absent from the JSON.
	 */
	@Expose
	@SerializedName("multiplier")
	private double multiplier;
	@Expose
	@SerializedName("position")
	private int position;

	public double getMultiplier() {
		return multiplier;
	}

	public int getPosition() {
		return position;
	}
	
}
