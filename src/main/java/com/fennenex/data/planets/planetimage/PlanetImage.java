package com.fennenex.data.planets.planetimage;

import java.io.Serializable;

/**
 * The drawable of a planet, named after its id: planet 3 gives "ico_planet_03".
 */
public class PlanetImage implements PlanetImageComponent, Serializable
{
	private static final long serialVersionUID = 1L;

	private final int planetId;

	public PlanetImage(int planetId)
	{
		this.planetId = planetId;
	}

	@Override
	public String get()
	{
		return String.format("ico_planet_0%s", planetId);
	}
}
