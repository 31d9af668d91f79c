/*
 * Maps the team section's JSON keys to fields via Gson. The three flags read as enabled only when
 * their int equals 1, while availableCollections is a plain count that a setter can overwrite
 * after parsing.
 */
package com.fennenex.data.user.model.sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Team extends Section
{
	@Expose
	@SerializedName("mejorar_jugador")
	private int improveFootballer = 0;
	@Expose
	@SerializedName("mejorar_empleado")
	private int improveEmployee = 0;
	@Expose
	@SerializedName("album")
	private int collection = 0;
	@Expose
	@SerializedName("available_collections")
	private int availableCollections = 0;

	public boolean isImproveFootballerEnable()
	{
		return improveFootballer == 1;
	}
	public boolean isImproveEmployeeEnable()
	{
		return improveEmployee == 1;
	}
	public boolean isCollectionEnable()
	{
		return collection == 1;
	}

	public int getAvailableCollections() {
		return availableCollections;
	}

	/**
	 * Replaces the parsed count outright, with no range check, so a negative number is stored as
	 * given.
	 */
	public void setAvailableCollections(int availableCollections) {
		this.availableCollections = availableCollections;
	}
}
