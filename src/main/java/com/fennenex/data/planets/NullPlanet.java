package com.fennenex.data.planets;

/**
 * Stands in for a planet that is not in the configuration: id 0 and an empty name.
 */
public class NullPlanet extends Planet
{
	private static final long serialVersionUID = 1L;

	public NullPlanet()
	{
		name = "";
	}
}
