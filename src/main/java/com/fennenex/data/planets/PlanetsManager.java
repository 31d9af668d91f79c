/*
 * Holds every configured planet keyed by id, filled from the config_planets JSON key. Lookups by
 * id or by type return a NullPlanet instead of null when nothing matches. getPlanets returns a new
 * list sorted by ascending id. hasToShowPlanetInfo combines league data with the current user's
 * level and planet.
 */
package com.fennenex.data.planets;

import com.fennenex.data.Config;
import com.fennenex.data.user.UserManager;
import com.fennenex.view.leaguebanner.model.LeaguesInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanetsManager 
{
	/*
	 * key: id planeta
	 * value: objeto planeta
	 */
	@Expose @SerializedName("config_planets") private HashMap<Integer, Planet> planets;
	
	private PlanetsManager()
	{
		planets = new HashMap<Integer, Planet>();
	}
	
	public Planet getPlanet(int planetId)
	{
		// A key mapped to a null value is treated the same as an absent key.
		if(planets.containsKey(planetId) && planets.get(planetId) != null)
		{
			return planets.get(planetId);
		}
		else
		{        
			return new NullPlanet();
		}
			
	}
	
	private class PlanetComparator implements Comparator<Planet>
	{
		@Override
		public int compare(Planet p1, Planet p2) 
		{
			if 		(p1.getId() <= p2.getId()) 	return -1;
			else if (p1.getId() > p2.getId())	return 1;
			else								return 0;
		}
	}
	
	/**
	 * Each call copies the map's values into a new list, so sorting it leaves the map untouched.
	 */
	public List<Planet> getPlanets()
	{
		List<Planet> list = new ArrayList<Planet>(planets.values());
		Collections.sort(list, new PlanetComparator());
		return list;
	}
	
	public boolean hasToShowPlanetInfo()
	{
		// With league info present: a user on planet 1 below Config.config_min_nivel_ligas gets
		// false, and a user on any other planet, or at or above that level, gets true.
		if(!LeaguesInfo.getInstance().hasLeagueInfo()) return false;

		boolean hasReachedLeaguesMinLevel =  UserManager.getInstance().getUser().getLevel() >= Config.config_min_nivel_ligas;
		int userPlanetId = UserManager.getInstance().getUser().getPlanetId();

		return getPlanet(1).getId() != userPlanetId || hasReachedLeaguesMinLevel;
	}
	
	public Planet getPlanetByType(int type)
	{
		// HashMap iteration order decides which planet is returned when several share the same
		// type.
		for (Map.Entry<Integer, Planet> entry : planets.entrySet()) 
		{
			if (entry.getValue().getType() == type)
			{
				return entry.getValue();
			}
		}

		return new NullPlanet();
	}
}
