/*
 * Builds the DoLogout binding: get() fetches a DoLogoutImpl from interactorProvider and returns
 * whatever InteractorModule.provideLogoutInteractor makes of it. The static
 * provideLogoutInteractor can also be called without a factory instance.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.DoLogout;
import com.fennenex.core.myaccount.interactor.DoLogoutImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideLogoutInteractorFactory implements Factory<DoLogout> {
  private final InteractorModule module;

  private final Provider<DoLogoutImpl> interactorProvider;

  public InteractorModule_ProvideLogoutInteractorFactory(
      InteractorModule module, Provider<DoLogoutImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoLogout get() {
    return provideLogoutInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideLogoutInteractorFactory create(
      InteractorModule module, Provider<DoLogoutImpl> interactorProvider) {
    return new InteractorModule_ProvideLogoutInteractorFactory(module, interactorProvider);
  }

  public static DoLogout provideLogoutInteractor(
      InteractorModule instance, DoLogoutImpl interactor) {
    // Throws instead of returning null when the module method yields null.
    return Preconditions.checkNotNullFromProvides(instance.provideLogoutInteractor(interactor));
  }
}
