/*
 * Unlike the cash and coins errors, which go through DialogBuilderImpl, this one builds a
 * NoEnergyBuilder directly and shows it on each process() call.
 */
package com.fennenex.error.errortype;

import com.fennenex.core.dialogs.dialogbuilder.noresourcesbuilder.NoEnergyBuilder;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Tells the user there is not enough energy.
 */
public class ErrorNoEnergy
{
	private final BaseBehavior baseBehavior;

	public ErrorNoEnergy(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	public void process()
	{
		new NoEnergyBuilder(baseBehavior).show();
	}
}
