package com.fennenex.data.planets.planetimage;

/**
 * Something that names a planet drawable.
 */
public interface PlanetImageComponent
{
	/**
	 * The drawable resource name.
	 */
	String get();
}
