/*
 * Gson-mapped pair of a position integer and a stat name; the name is exposed as getStatReference.
 */
package com.fennenex.data.footballer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RivalStatNullifier implements Serializable {
	
	private static final long serialVersionUID = -2429406782156782782L;
	@Expose
	@SerializedName("position")
	private int position;
	/**
	 * Stays null when stat_name is absent from the payload.
	 */
	@Expose
	@SerializedName("stat_name")
	private String statName;
			
	public String getStatReference() {
		return statName;
	}
	
	public int getPosition() {
		return position;
	}
	
}
