/*
 * Maps drawable resource names to their R.drawable int ids and caches each result, so reflection
 * runs at most once per name. preload fills the cache ahead of time with the base, mini, big and
 * two progress image names for each planet.
 */
package com.fennenex.data.planets.planetimage;

import com.fennenex.core.R;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.planets.planetimage.decorators.BigDecorator;
import com.fennenex.data.planets.planetimage.decorators.MiniDecorator;
import com.fennenex.data.planets.planetimage.decorators.ProgressDecorator;

import java.util.HashMap;
import java.util.List;

public class PlanetImageCacheSingleton 
{
	private static PlanetImageCacheSingleton instance;
	/**
	 * Static, but only created inside the private constructor, so get must go through getInstance.
	 */
	private static HashMap<String, Integer> cache;
	
	private PlanetImageCacheSingleton()
	{
		cache = new HashMap<>();
	}

	public static PlanetImageCacheSingleton getInstance()
	{
		if(instance == null)
		{
			instance = new PlanetImageCacheSingleton();
		}

		return instance;
	}
	
	public int get(String fileName)
	{
		if(cache.containsKey(fileName))
		{
			return cache.get(fileName);
		}
		else
		{
			int id = 0;
			
			try
			{
				 // Reads the public static int field with that name on R.drawable. If there is no
				 // such field, the exception is printed and id stays 0.
				 id = R.drawable.class.getField(fileName).getInt(null);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A failed lookup is also cached as 0, so the same name is not looked up again later.
			cache.put(fileName, id);
			
			return id;
		}
	}
	
	public void preload(List<Planet> planets)
	{ 
		for(Planet planet : planets)
		{
			PlanetImage planetImage = new PlanetImage(planet.getId());
			get(planetImage.get());
			get(new MiniDecorator(planetImage).get());
			get(new BigDecorator(planetImage).get());
			get(new ProgressDecorator(planetImage, true, false, 1).get());
			get(new ProgressDecorator(planetImage, false, false, 1).get());
		}
	}
}
