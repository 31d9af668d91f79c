/*
 * Holds a set of numeric user values in plain fields, with a getter and setter for each. It
 * implements Serializable so a set can be stored and restored with Java serialization. Nothing
 * here computes or checks the values.
 */
package com.fennenex.data.user.model;

import java.io.Serializable;

public class OldUserValues implements Serializable
{
	/**
	 * Fixed so that stored instances stay readable; changing it makes Java serialization reject
	 * instances written before the change.
	 */
	private static final long serialVersionUID = -3272807635566991455L;
	/**
	 * Every field starts at 0 until its setter runs.
	 */
	private int oldCoins;
	/**
	 * A long, unlike the other fields, so it can hold values above the int maximum of 2147483647.
	 */
	private long oldCash;
	private int oldTeamValue;
	private int oldLevel;
	private int oldEnergy;
	private int oldExperience;
	private int oldAvailableRenewals;
	private int oldTeamValueSkillsExtra;

	public int getOldCoins()
	{
		return oldCoins;
	}

	public void setOldCoins(int oldCoins)
	{
		this.oldCoins = oldCoins;
	}

	public long getOldCash()
	{
		return oldCash;
	}

	public void setOldCash(long oldCash)
	{
		this.oldCash = oldCash;
	}

	public int getOldTeamValue()
	{
		return oldTeamValue;
	}

	public void setOldTeamValue(int oldTeamValue)
	{
		this.oldTeamValue = oldTeamValue;
	}

	public int getOldLevel()
	{
		return oldLevel;
	}

	public void setOldLevel(int oldLevel)
	{
		this.oldLevel = oldLevel;
	}

	public int getOldEnergy()
	{
		return oldEnergy;
	}

	public void setOldEnergy(int oldEnergy)
	{
		this.oldEnergy = oldEnergy;
	}

	public int getOldExperience()
	{
		return oldExperience;
	}

	public void setOldExperience(int oldExperience)
	{
		this.oldExperience = oldExperience;
	}

	public int getOldAvailableRenewals()
	{
		return oldAvailableRenewals;
	}

	public void setOldAvailableRenewals(int oldAvailableRenewals)
	{
		this.oldAvailableRenewals = oldAvailableRenewals;
	}

	public void setOldTeamValueSkillsExtra(int oldTeamValueSkillsExtra)
	{
		this.oldTeamValueSkillsExtra = oldTeamValueSkillsExtra;
	}

	public int getOldTeamValueSkillsExtra()
	{
		return oldTeamValueSkillsExtra;
	}
}
