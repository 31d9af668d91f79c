package com.fennenex.core.dialogs;

import com.fennenex.core.dialogs.dialogbuilder.AbstractDialogBuilder;

/**
 * Gives the dialog builder for a dialog type.
 */
public interface DialogBuilder {
    AbstractDialogBuilder getBuilder(DialogType dialogType);
}
