/*
 * Holds the free cash video reward section as parsed by Gson: an on/off flag, a daily cap and an
 * extra cash amount, each read from its @SerializedName key.
 */
package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreeCashEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("daily_cap")
	@Expose
	private int dailyCap;

	@SerializedName("extra_cash")
	@Expose
	private int extraCash;


	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getDailyCap() {
		return this.dailyCap;
	}

	public int getExtraCash() {
		return this.extraCash;
	}
}
