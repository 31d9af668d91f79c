/*
 * Holds the four button sections read from the JSON keys escritorio, equipo, fichajes and
 * finanzas. Each field starts as a fresh empty section, so when Gson builds this object and a key
 * is absent, the getter still returns an object rather than null.
 */
package com.fennenex.data.user.model.sections;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's "botones", one section per part of the game.
 */
public class Sections implements Serializable
{
	private static final long serialVersionUID = 1L;

	@Expose
	@SerializedName("escritorio")
	private Home home = new Home();
	@Expose
	@SerializedName("equipo")
	private Team team = new Team();
	@Expose
	@SerializedName("fichajes")
	private Transfers transfers = new Transfers();
	@Expose
	@SerializedName("finanzas")
	private Finances finances = new Finances();

	public Home getHome()
	{
		return home;
	}

	public Team getTeam()
	{
		return team;
	}

	public Transfers getTransfers()
	{
		return transfers;
	}

	public Finances getFinances()
	{
		return finances;
	}
}
