/*
 * Appends "_mini" to whatever name the wrapped component gives, so it can wrap a PlanetImage or
 * another decorator: planet 3 gives "ico_planet_03_mini".
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImageComponent;
import com.fennenex.data.planets.planetimage.PlanetImageDecorator;

/**
 * Small version of a planet drawable: "ico_planet_03" gives "ico_planet_03_mini".
 */
public class MiniDecorator extends PlanetImageDecorator
{
	public MiniDecorator(PlanetImageComponent planetImageComponent)
	{
		super(planetImageComponent);
	}

	@Override
	public String get()
	{
		return planetImageComponent.get() + "_mini";
	}
}
