/*
 * Appends "_big" to whatever name the wrapped component gives, so it can wrap a PlanetImage or
 * another decorator: planet 3 gives "ico_planet_03_big".
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImageComponent;
import com.fennenex.data.planets.planetimage.PlanetImageDecorator;

/**
 * Large version of a planet drawable: "ico_planet_03" gives "ico_planet_03_big".
 */
public class BigDecorator extends PlanetImageDecorator
{
	public BigDecorator(PlanetImageComponent planetImageComponent)
	{
		super(planetImageComponent);
	}

	@Override
	public String get()
	{
		return planetImageComponent.get() + "_big";
	}
}
