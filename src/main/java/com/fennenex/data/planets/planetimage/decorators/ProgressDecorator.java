/*
 * Builds a progress icon resource name from the image index plus the on and current flags. For
 * example, index 1 with isOn false and isUserDivision true yields
 * progress_ico_planet_01_on_current.
 */
package com.fennenex.data.planets.planetimage.decorators;

import com.fennenex.data.planets.planetimage.PlanetImageComponent;
import com.fennenex.data.planets.planetimage.PlanetImageDecorator;

public class ProgressDecorator extends PlanetImageDecorator
{
	private final boolean isOn;
	private final boolean isUserDivision;
	private final int imageIndex;

	public ProgressDecorator(PlanetImageComponent planetImageComponent,
					boolean isOn, boolean isUserDivision, int imageIndex) 
	{
		super(planetImageComponent);
		
		// The user's own division is always drawn as on, whatever isOn was passed.
		this.isOn = isOn || isUserDivision;
		this.isUserDivision = isUserDivision;
		this.imageIndex = imageIndex;
	}
	
	@Override
	public String get() 
	{
		// The literal 0 comes before the index, so an index of 12 gives 012.
		return String.format("progress_ico_planet_0%s_%s%s", imageIndex, isOn ? "on" : "off", isUserDivision ? "_current" : "");
	}
}
