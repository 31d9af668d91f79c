/*
 * Creates a DoFbAccountLogin by requesting a DoFbAccountLoginImpl from interactorProvider and
 * passing it into InteractorModule.provideDoFbAccountLoginInteractor. Each get does both again,
 * since this factory stores no result.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFbAccountLoginImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDoFbAccountLoginInteractorFactory implements Factory<DoFbAccountLogin> {
  private final InteractorModule module;

  private final Provider<DoFbAccountLoginImpl> interactorProvider;

  public InteractorModule_ProvideDoFbAccountLoginInteractorFactory(
      InteractorModule module, Provider<DoFbAccountLoginImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoFbAccountLogin get() {
    // The provider is queried lazily here, not in the constructor, so building the factory creates
    // no implementation.
    return provideDoFbAccountLoginInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDoFbAccountLoginInteractorFactory create(
      InteractorModule module, Provider<DoFbAccountLoginImpl> interactorProvider) {
    return new InteractorModule_ProvideDoFbAccountLoginInteractorFactory(module, interactorProvider);
  }

  public static DoFbAccountLogin provideDoFbAccountLoginInteractor(
      InteractorModule instance, DoFbAccountLoginImpl interactor) {
    // A module method that returns null makes this throw NullPointerException, so get returns
    // non-null values only.
    return Preconditions.checkNotNullFromProvides(instance.provideDoFbAccountLoginInteractor(interactor));
  }
}
