package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson parses this class. An absent key leaves enabled false and the amount at zero.
 */
public class FreeCoinsEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("extra_coins")
	@Expose
	private int extraCoins;


	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getExtraCoins() {
		return this.extraCoins;
	}
}
