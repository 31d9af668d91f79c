/*
 * Implements DialogBuilderComponent without modules: callers obtain a Builder, supply the
 * ApplicationComponent, and build() returns a private implementation that keeps it. Each public
 * inject method forwards to a private helper that sets the dialog builder's employee manager
 * through that class's MembersInjector. The value is fetched from
 * applicationComponent.provideEmployeeManager() at call time. A null from that method makes
 * checkNotNullFromComponent throw before anything is stored, so injection never writes a null
 * there.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder;
import com.fennenex.core.dialogs.dialogbuilder.BasicBuilder_MembersInjector;
import com.fennenex.core.dialogs.dialogbuilder.OfferRewardBuilder;
import com.fennenex.core.dialogs.dialogbuilder.OfferRewardBuilder_MembersInjector;
import com.fennenex.core.dialogs.dialogbuilder.SellRewardBuilder;
import com.fennenex.core.dialogs.dialogbuilder.SellRewardBuilder_MembersInjector;
import com.fennenex.core.dialogs.dialogbuilder.ShareFancodeBuilder;
import com.fennenex.core.dialogs.dialogbuilder.ShareFancodeBuilder_MembersInjector;
import com.fennenex.di.di2.application.ApplicationComponent;

import dagger.internal.Preconditions;

public final class DaggerDialogBuilderComponent {
  /**
   * Private, so no instance is ever made; the class is reached only through builder().
   */
  private DaggerDialogBuilderComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  private static final class DialogBuilderComponentImpl implements DialogBuilderComponent {
    private final DialogBuilderComponentImpl dialogBuilderComponentImpl = this;

    /**
     * The only dependency; every employee manager handed to a dialog builder is requested from it.
     */
    private final ApplicationComponent applicationComponent;

    DialogBuilderComponentImpl(ApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void inject(ShareFancodeBuilder builder) {
      injectShareFancodeBuilder(builder);
    }

    @Override
    public void inject(SellRewardBuilder builder) {
      injectSellRewardBuilder(builder);
    }

    @Override
    public void inject(BasicBuilder builder) {
      injectBasicBuilder(builder);
    }

    @Override
    public void inject(OfferRewardBuilder builder) {
      injectOfferRewardBuilder(builder);
    }

    /**
     * Sets one field through the MembersInjector and returns the same builder it was given.
     */
    private ShareFancodeBuilder injectShareFancodeBuilder(ShareFancodeBuilder builder) {
      ShareFancodeBuilder_MembersInjector.injectEmployeeManager(builder,
          Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return builder;
    }

    private SellRewardBuilder injectSellRewardBuilder(SellRewardBuilder builder) {
      SellRewardBuilder_MembersInjector.injectEmployeeManager(builder,
          Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return builder;
    }

    private BasicBuilder injectBasicBuilder(BasicBuilder builder) {
      BasicBuilder_MembersInjector.injectEmployeeManager(builder,
          Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return builder;
    }

    private OfferRewardBuilder injectOfferRewardBuilder(OfferRewardBuilder builder) {
      OfferRewardBuilder_MembersInjector.injectEmployeeManager(builder,
          Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return builder;
    }
  }

  /**
   * Collects the ApplicationComponent before build(); calling build() again yields another
   * implementation sharing the same ApplicationComponent.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // Passing null throws NullPointerException here rather than later at build().
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public DialogBuilderComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DialogBuilderComponentImpl(applicationComponent);
    }
  }
}
