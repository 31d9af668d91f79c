/*
 * Holds one area's id and reward, both fixed at construction, plus a name, drawable id and
 * selection flag set afterwards. It is Serializable, with a fixed serialVersionUID.
 */
package com.fennenex.core.jobs.jobselector.model;

import java.io.Serializable;

/**
 * One area of the variable job: its position, reward, name, background and whether the user
 * picked it.
 */
public class JobArea implements Serializable
{
	private static final long serialVersionUID = 3155620413920946917L;

	private int id;
	private BonusData bonus;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String name = "";
	private int drawableId;
	private boolean selected;

	public JobArea(int id, BonusData bonus) {
		this.id = id;
		this.bonus = bonus;
	}

	public int getId() {
		return id;
	}

	public BonusData getBonus() {
		return bonus;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
