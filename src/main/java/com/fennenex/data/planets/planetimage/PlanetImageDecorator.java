package com.fennenex.data.planets.planetimage;

/**
 * A variant of a planet drawable, named from the drawable it decorates.
 */
public abstract class PlanetImageDecorator implements PlanetImageComponent
{
	protected final PlanetImageComponent planetImageComponent;

	public PlanetImageDecorator(PlanetImageComponent planetImageComponent)
	{
		this.planetImageComponent = planetImageComponent;
	}
}
