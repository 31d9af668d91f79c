/*
 * Holds the matches video reward section from Gson: an on/off flag, a daily cap and a float extra
 * cash percentage, each mapped from its snake_case JSON key.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchesEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("daily_cap")
	@Expose
	private int dailyCap;

	@SerializedName("extra_cash_pct")
	@Expose
	private float extraCashPct;


	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getDailyCap() {
		return this.dailyCap;
	}

	public float getExtraCashPct() {
		return this.extraCashPct;
	}
}
