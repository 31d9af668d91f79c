/*
 * Holds the extra_points value that Gson reads from a skill payload.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PointsIncrement implements Serializable {
	
	private static final long serialVersionUID = -2429406782982222782L;
	@Expose
	@SerializedName("extra_points")
	private Double extraPoints;	
	
	/**
	 * Unboxes the Double, so a payload without extra_points makes this throw NullPointerException.
	 */
	public double getExtraPoints() {
		return extraPoints;
	}
	
}
