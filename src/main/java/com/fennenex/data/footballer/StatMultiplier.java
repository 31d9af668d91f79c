/*
 * Gson-mapped stat name with the multiplier that applies to it; the name is exposed as
 * getStatReference.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatMultiplier implements Serializable {

	private static final long serialVersionUID = -2429406782156782782L;
	/**
	 * Defaults to 0.0 when the multiplier key is absent.
	 */
	@Expose
	@SerializedName("multiplier")
	private double multiplier;
	@Expose
	@SerializedName("stat_name")
	private String statName;
	
	public String getStatReference() {
		return statName;
	}
	
	public double getMultiplier() {
		return multiplier;
	}

}
