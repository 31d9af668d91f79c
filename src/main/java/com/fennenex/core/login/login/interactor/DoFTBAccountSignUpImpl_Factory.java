/*
 * Builds DoFTBAccountSignUpImpl objects for injection. Each get asks the Context provider for a
 * context and constructs a new interactor, so nothing is cached. create and newInstance are static
 * shortcuts to the factory and the constructor.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoFTBAccountSignUpImpl_Factory implements Factory<DoFTBAccountSignUpImpl> {
  private final Provider<Context> contextProvider;

  public DoFTBAccountSignUpImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DoFTBAccountSignUpImpl get() {
    return newInstance(contextProvider.get());
  }

  public static DoFTBAccountSignUpImpl_Factory create(Provider<Context> contextProvider) {
    return new DoFTBAccountSignUpImpl_Factory(contextProvider);
  }

  public static DoFTBAccountSignUpImpl newInstance(Context context) {
    return new DoFTBAccountSignUpImpl(context);
  }
}
