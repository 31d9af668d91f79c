package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson parses this class. An absent key leaves enabled false and the amount at zero.
 */
public class PlayerLevelUpEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("save_time_pct")
	@Expose
	private float saveTimePct;


	public boolean isEnabled() {
		return this.isEnabled;
	}

	public float getSaveTimePct() {
		return this.saveTimePct;
	}
}
