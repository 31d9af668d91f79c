/*
 * Holds the summer booster video reward section, which Gson fills with a single on/off flag from
 * the enabled key.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SummerBoosterEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;


	public boolean isEnabled() {
		return this.isEnabled;
	}

}
