/*
 * Yields a DoAnonymousSignUp by fetching a DoAnonymousSignUpImpl from interactorProvider and
 * handing it to InteractorModule.provideDoAnonymousSignUpInteractor. No result is kept, so every
 * get calls the provider and the module method again.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.DoAnonymousSignUp;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUpImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDoAnonymousSignUpInteractorFactory implements Factory<DoAnonymousSignUp> {
  private final InteractorModule module;

  private final Provider<DoAnonymousSignUpImpl> interactorProvider;

  public InteractorModule_ProvideDoAnonymousSignUpInteractorFactory(
      InteractorModule module, Provider<DoAnonymousSignUpImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoAnonymousSignUp get() {
    // Whatever the provider returns goes straight to the module; any scoping lies with that
    // provider.
    return provideDoAnonymousSignUpInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDoAnonymousSignUpInteractorFactory create(
      InteractorModule module, Provider<DoAnonymousSignUpImpl> interactorProvider) {
    return new InteractorModule_ProvideDoAnonymousSignUpInteractorFactory(module, interactorProvider);
  }

  public static DoAnonymousSignUp provideDoAnonymousSignUpInteractor(
      InteractorModule instance, DoAnonymousSignUpImpl interactor) {
    // A null from the module method ends in NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(instance.provideDoAnonymousSignUpInteractor(interactor));
  }
}
