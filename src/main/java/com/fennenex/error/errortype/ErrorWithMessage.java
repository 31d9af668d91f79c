package com.fennenex.error.errortype;

import android.view.View;

import com.fennenex.core.dialogs.DialogBuilderImpl;
import com.fennenex.core.dialogs.DialogType;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.interfaces.BaseBehavior;

/**
 * Error dialog with a title (null keeps the default one), a message and an OK button.
 */
public class ErrorWithMessage
{
	protected final BaseBehavior baseBehavior;

	public ErrorWithMessage(BaseBehavior baseBehavior)
	{
		this.baseBehavior = baseBehavior;
	}

	/**
	 * onAccept runs after the dialog is closed with OK; it may be null.
	 */
	public void process(String title, String message, View.OnClickListener onAccept)
	{
		BasicBuilder builder = (BasicBuilder) new DialogBuilderImpl(baseBehavior).getBuilder(DialogType.BASIC);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setOKButton(null, onAccept);
		builder.show();
	}
}
