/*
 * Holds the daily bonus section of the video rewards settings as Gson reads it from JSON, with
 * each field bound to the snake_case key in its @SerializedName and read back through plain
 * getters.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DailyBonusEntity {

	/**
	 * A key missing from the JSON leaves its field at the Java default: false here, 0 for the ints
	 * and 0.0 for the float.
	 */
	@SerializedName("enabled")
	@Expose
	private boolean enabled;

	@SerializedName("daily_cap")
	@Expose
	private int dailyCap;

	@SerializedName("extra_cash")
	@Expose
	private int extraCash;

	@SerializedName("extra_coins")
	@Expose
	private int extraCoins;

	@SerializedName("extra_days")
	@Expose
	private int extraDays;

	@SerializedName("extra_bonus_pct")
	@Expose
	private float extraBonusPct;

	public boolean isEnabled() {
		return this.enabled;
	}

	public int getDailyCap() {
		return this.dailyCap;
	}

	public int getExtraCash() {
		return this.extraCash;
	}

	public int getExtraCoins() {
		return extraCoins;
	}

	public int getExtraDays() {
		return extraDays;
	}

	public float getExtraBonusPct() {
		return extraBonusPct;
	}
}
