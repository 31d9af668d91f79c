/*
 * Hands out a DoFtbAccountLogin by fetching a DoFtbAccountLoginImpl from interactorProvider and
 * passing it to InteractorModule.provideDoFtbAccountLoginInteractor. Nothing is memoized, so
 * repeated gets call both again.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.DoFtbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLoginImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDoFtbAccountLoginInteractorFactory implements Factory<DoFtbAccountLogin> {
  private final InteractorModule module;

  private final Provider<DoFtbAccountLoginImpl> interactorProvider;

  public InteractorModule_ProvideDoFtbAccountLoginInteractorFactory(
      InteractorModule module, Provider<DoFtbAccountLoginImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoFtbAccountLogin get() {
    // The implementation is fetched only when get runs, so the provider does no work until the
    // login is actually needed.
    return provideDoFtbAccountLoginInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDoFtbAccountLoginInteractorFactory create(
      InteractorModule module, Provider<DoFtbAccountLoginImpl> interactorProvider) {
    return new InteractorModule_ProvideDoFtbAccountLoginInteractorFactory(module, interactorProvider);
  }

  public static DoFtbAccountLogin provideDoFtbAccountLoginInteractor(
      InteractorModule instance, DoFtbAccountLoginImpl interactor) {
    // Throws NullPointerException on a null module result, which keeps null out of every consumer.
    return Preconditions.checkNotNullFromProvides(instance.provideDoFtbAccountLoginInteractor(interactor));
  }
}
