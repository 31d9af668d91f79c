/*
 * Builds DoFacebookSignUpImpl objects for injection. Each get asks the Context provider for a
 * context and constructs a new interactor, so nothing is cached. create and newInstance are static
 * shortcuts to the factory and the constructor.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoFacebookSignUpImpl_Factory implements Factory<DoFacebookSignUpImpl> {
  private final Provider<Context> contextProvider;

  public DoFacebookSignUpImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DoFacebookSignUpImpl get() {
    return newInstance(contextProvider.get());
  }

  public static DoFacebookSignUpImpl_Factory create(Provider<Context> contextProvider) {
    return new DoFacebookSignUpImpl_Factory(contextProvider);
  }

  public static DoFacebookSignUpImpl newInstance(Context context) {
    return new DoFacebookSignUpImpl(context);
  }
}
