/*
 * Holds the jobs video reward section as parsed by Gson: an on/off flag, an integer daily cap and
 * four float values, each read from the JSON key named in @SerializedName.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobsEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("daily_cap")
	@Expose
	private int dailyCap;

	/**
	 * The three _pct values are floats, so a fractional percentage such as 12.5 survives parsing.
	 */
	@SerializedName("extra_bonus_pct")
	@Expose
	private float extraBonusPct;

	@SerializedName("extra_cash_pct")
	@Expose
	private float extraCashPct;

	@SerializedName("save_time_pct")
	@Expose
	private float saveTimePct;

	/**
	 * extra_days is a float here, so a value such as 1.5 is kept without rounding.
	 */
	@SerializedName("extra_days")
	@Expose
	private float extraDays;

	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getDailyCap() {
		return this.dailyCap;
	}

	public float getExtraBonusPct() {
		return this.extraBonusPct;
	}

	public float getExtraCashPct() {
		return this.extraCashPct;
	}

	public float getSaveTimePct() {
		return this.saveTimePct;
	}

	public float getExtraDays() {
		return this.extraDays;
	}

}
