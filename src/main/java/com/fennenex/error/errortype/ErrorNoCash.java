/*
 * Shows the NO_CASH dialog that DialogBuilderImpl builds for the screen held by baseBehavior. Each
 * process() call builds a new dialog and shows it.
 */
package com.fennenex.error.errortype;

import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Tells the user there is not enough cash.
 */
public class ErrorNoCash
{
	private final BaseBehavior baseBehavior;

	public ErrorNoCash(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	public void process()
	{
		new DialogBuilderImpl(baseBehavior).getBuilder(DialogType.NO_CASH).show();
	}
}
