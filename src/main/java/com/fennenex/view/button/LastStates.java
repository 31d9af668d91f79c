/*
 * Keeps the pressed flag of the two most recent touch events, so a view can redraw only when the
 * pressed state flips.
 */
package com.fennenex.view.button;

import java.util.ArrayList;
import java.util.List;

public class LastStates
{
	private List<Boolean> lastStates;

	public LastStates()
	{
		lastStates = new ArrayList<>();
	}

	public void add(boolean isPressedEvent)
	{
		lastStates.add(isPressedEvent);
		if(lastStates.size() > 2)
			lastStates.remove(0);
	}

	public boolean hasToInvalidate()
	{
		// With fewer than two events recorded, a redraw is always requested.
		if(lastStates.size() != 2)
			return true;
		return lastStates.get(0).booleanValue() != lastStates.get(1).booleanValue();
	}

	public boolean isPressed()
	{
		return lastStates.size() == 0 ? false : lastStates.get(lastStates.size() - 1);
	}
}
