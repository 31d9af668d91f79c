/*
 * Holds the jobs acceleration video reward section as Gson parses it: an on/off flag, a daily cap,
 * an integer acceleration percentage and a range in seconds.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JobsAccelEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("daily_cap")
	@Expose
	private int dailyCap;

	@SerializedName("accel_pct")
	@Expose
	private int accelPct;

	/**
	 * min_sec and max_sec are stored as read, and nothing here checks that minSec is at most
	 * maxSec.
	 */
	@SerializedName("min_sec")
	@Expose
	private int minSec;

	@SerializedName("max_sec")
	@Expose
	private int maxSec;

	public int getDailyCap() {
		return this.dailyCap;
	}

	public int getAccelPct() {
		return accelPct;
	}

	public int getMinSec() {
		return this.minSec;
	}

	public int getMaxSec() {
		return this.maxSec;
	}

	public boolean isEnabled() {
		return this.isEnabled;
	}
}
