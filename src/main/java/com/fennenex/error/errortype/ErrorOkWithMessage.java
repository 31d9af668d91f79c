/*
 * All three process overloads go through show(), passing null for whichever of title or employee
 * they lack, so every variant ends up as the same BASIC dialog with an OK button.
 */
package com.fennenex.error.errortype;

import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.data.employees.Employee;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Informative dialog with a message, an optional title or employee picture, and an OK button.
 */
public class ErrorOkWithMessage
{
	private final BaseBehavior baseBehavior;

	public ErrorOkWithMessage(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	public void process(String message)
	{
		show(null, message, null);
	}

	public void process(String title, String message)
	{
		show(title, message, null);
	}

	public void process(String message, Employee employee)
	{
		show(null, message, employee);
	}

	private void show(String title, String message, Employee employee)
	{
		// The cast relies on getBuilder(DialogType.BASIC) returning a BasicBuilder, and null title
		// or employee values are passed to it unchanged.
		BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(baseBehavior).getBuilder(DialogType.BASIC);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setEmployeeImage(employee);
		// Both arguments are null, so no action is attached to OK, unlike ErrorWithMessage, which
		// passes its onAccept here.
		builder.setOKButton(null, null);
		builder.show();
	}
}
