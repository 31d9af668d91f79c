/*
 * Declares a Dagger component scoped with @DialogBuilderScope that depends only on
 * ApplicationComponent and lists no modules. Its four inject methods fill the dialog builder
 * classes' fields from bindings that ApplicationComponent exposes.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.OfferRewardBuilder;
import com.fennenex.core.dialogs.dialogbuilder.SellRewardBuilder;
import com.fennenex.core.dialogs.dialogbuilder.ShareFancodeBuilder;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.scopes.DialogBuilderScope;

import dagger.Component;

@DialogBuilderScope
@Component( dependencies = ApplicationComponent.class )
public interface DialogBuilderComponent{
	void inject(OfferRewardBuilder builder);
	void inject(BasicBuilder builder);
	void inject(SellRewardBuilder builder);
	void inject(ShareFancodeBuilder builder);
}
