/*
 * Holds the equipment reward's item data as plain fields with getters and setters. Being a
 * BonusData, it is written inside a Job's serialized bonus list, and the fixed serialVersionUID
 * keeps that serialized form stable.
 */
package com.fennenex.core.jobs.jobselector.model;

import com.fennenex.data.footballer.PositionType;

/**
 * Equipment reward (bonus type 4) with the data of the item given.
 */
public class Equipment extends BonusData
{
	private static final long serialVersionUID = -4417870526094214330L;

	/**
	 * Defaults to ALL until setPosition is called.
	 */
	private PositionType position = PositionType.ALL;
	private int equipmentType;
	private int matchesCount;
	private int teamValue;

	public PositionType getPosition() {
		return position;
	}

	public void setPosition(PositionType position) {
		this.position = position;
	}

	public int getEquipmentType() {
		return equipmentType;
	}

	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}

	public int getMatchesCount() {
		return matchesCount;
	}

	public void setMatchesCount(int matchesCount) {
		this.matchesCount = matchesCount;
	}

	public int getTeamValue() {
		return teamValue;
	}

	public void setTeamValue(int teamValue) {
		this.teamValue = teamValue;
	}
}
