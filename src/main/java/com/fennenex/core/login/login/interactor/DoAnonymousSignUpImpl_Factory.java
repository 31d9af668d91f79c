/*
 * Builds DoAnonymousSignUpImpl objects for injection. Each get asks the Context provider for a
 * context and constructs a fresh interactor, so no instance is cached. create and newInstance are
 * static shortcuts to the factory and the constructor.
 */
package com.fennenex.core.login.login.interactor;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoAnonymousSignUpImpl_Factory implements Factory<DoAnonymousSignUpImpl> {
  private final Provider<Context> contextProvider;

  public DoAnonymousSignUpImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DoAnonymousSignUpImpl get() {
    return newInstance(contextProvider.get());
  }

  public static DoAnonymousSignUpImpl_Factory create(Provider<Context> contextProvider) {
    return new DoAnonymousSignUpImpl_Factory(contextProvider);
  }

  public static DoAnonymousSignUpImpl newInstance(Context context) {
    return new DoAnonymousSignUpImpl(context);
  }
}
