/*
 * Wraps CommonActivityModule.provideActivityContext as a Dagger Factory for Context. get() and the
 * static helper both call the module, and checkNotNullFromProvides throws if it returns null, so a
 * module built with a null activity fails when the Context is first requested.
 */
package com.fennenex.di.di2.activity;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final CommonActivityModule module;

  public CommonActivityModule_ProvideActivityContextFactory(CommonActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideActivityContext(module);
  }

  public static CommonActivityModule_ProvideActivityContextFactory create(
      CommonActivityModule module) {
    return new CommonActivityModule_ProvideActivityContextFactory(module);
  }

  public static Context provideActivityContext(CommonActivityModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityContext());
  }
}
