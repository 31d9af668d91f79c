package com.fennenex.ads.model.entities.videorewardssections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson parses this class. An absent key leaves enabled false and the amount at zero.
 */
public class EnergyEntity {

	@SerializedName("enabled")
	@Expose
	private boolean isEnabled;

	@SerializedName("extra_energy")
	@Expose
	private int extraEnergy;


	public boolean isEnabled() {
		return this.isEnabled;
	}

	public int getExtraEnergy() {
		return this.extraEnergy;
	}
}
