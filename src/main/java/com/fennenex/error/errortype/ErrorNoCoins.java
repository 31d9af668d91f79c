/*
 * Shows the NO_COINS dialog that DialogBuilderImpl builds for the screen held by baseBehavior.
 * Each process() call builds a new dialog and shows it.
 */
package com.fennenex.error.errortype;

import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Tells the user there are not enough coins.
 */
public class ErrorNoCoins
{
	private final BaseBehavior baseBehavior;

	public ErrorNoCoins(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	public void process()
	{
		new DialogBuilderImpl(baseBehavior).getBuilder(DialogType.NO_COINS).show();
	}
}
