/*
 * Holds one planet's settings as read from JSON through Gson's @Expose/@SerializedName mappings:
 * its id, the id of the next planet, the level cap, name, type, active flag, points multiplier and
 * requirement strings. The image is not part of that mapping; it is built from the id the first
 * time it is asked for and then kept on the object.
 */
package com.fennenex.data.planets;

import com.fennenex.data.planets.planetimage.PlanetImage;
import com.fennenex.tools.Functions;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Planet implements Serializable 
{
	private static final long serialVersionUID = 816872705292181609L;
	@Expose @SerializedName("id")						 protected int id;
	@Expose @SerializedName("next_planet")			     private int nextPlanet;
	@Expose @SerializedName("max_player_level") 		 private int maxPlayerLevel;
	@Expose @SerializedName("name") 				     protected String name;
	@Expose @SerializedName("tipo") 					 private int type;
	@Expose @SerializedName("color") 					 protected String rawColor;
	@Expose @SerializedName("active") 				     private int active;
	@Expose @SerializedName("player_points_multiplier")  private int playersMultiplier;
	/**
	 * Starts as an empty list, so when the JSON has no requeriments key callers get an empty list
	 * rather than null.
	 */
	@Expose @SerializedName("requeriments") 	  		 private List<String> requirements = new ArrayList<String>();
	
	protected PlanetImage planetImage;
	private transient int color = -1;
	
	public int getId() 
	{
		return id;
	}
	
	/**
	 * The result comes only from Functions.getPersonalizedColor(); none of this planet's fields
	 * feed into it.
	 */
	public int getColor() 
	{
		return Functions.getPersonalizedColor();
	}
	
	public String getName() 
	{
		return name;
	}
	
	/**
	 * The image depends only on id, so it is created once on first use and the same instance is
	 * returned afterwards.
	 */
	public PlanetImage getPlanetImage()
	{
		if (planetImage == null)
		{
			planetImage = new PlanetImage(id);
		}
		
		return planetImage;
	}
	
	public int getPlayersMultiplier() 
	{
		return playersMultiplier;
	}
	
	public List<String> getRequirements() 
	{
		return requirements;
	}
	
	public int getType() 
	{
		return type;
	}
	
	public int getActive() 
	{
		return active;
	}
	
	public int getNextPlanet() 
	{
		return nextPlanet;
	}
	
	public int getMaxPlayerLevel()
	{
		return maxPlayerLevel;
	}
}
