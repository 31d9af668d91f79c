/*
 * Singleton holding the current special planet, which each updateSpecialPlanet call replaces with
 * a new one.
 */
package com.fennenex.data.specialplanet;

import org.json.JSONObject;

/**
 * Keeps the latest special planet received from the server.
 */
public class SpecialPlanetManager
{
	private static SpecialPlanetManager instance;

	/**
	 * Built from an empty JSON object, so getSpecialPlanet returns an object even before the first
	 * update.
	 */
	private SpecialPlanet specialPlanet = new SpecialPlanet(new JSONObject());

	private SpecialPlanetManager() { }

	public static synchronized SpecialPlanetManager getInstance()
	{
		if (instance == null)
			instance = new SpecialPlanetManager();
		return instance;
	}

	public void updateSpecialPlanet(JSONObject json)
	{
		specialPlanet = new SpecialPlanet(json);
	}

	public SpecialPlanet getSpecialPlanet()
	{
		return specialPlanet;
	}
}
