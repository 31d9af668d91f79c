/*
 * Supplies LoadGameConfiguration by taking a LoadGameConfigurationImpl from interactorProvider and
 * handing it to InteractorModule.provideLoadGameConfigInteractor. get() caches nothing: each call
 * asks the provider and the module again, so whether instances are shared depends on that
 * provider.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.LoadGameConfiguration;
import com.fennenex.core.login.login.interactor.LoadGameConfigurationImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideLoadGameConfigInteractorFactory implements Factory<LoadGameConfiguration> {
  private final InteractorModule module;

  private final Provider<LoadGameConfigurationImpl> interactorProvider;

  public InteractorModule_ProvideLoadGameConfigInteractorFactory(
      InteractorModule module, Provider<LoadGameConfigurationImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LoadGameConfiguration get() {
    return provideLoadGameConfigInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideLoadGameConfigInteractorFactory create(
      InteractorModule module, Provider<LoadGameConfigurationImpl> interactorProvider) {
    return new InteractorModule_ProvideLoadGameConfigInteractorFactory(module, interactorProvider);
  }

  public static LoadGameConfiguration provideLoadGameConfigInteractor(
      InteractorModule instance, LoadGameConfigurationImpl interactor) {
    // A null result from the module throws here (checkNotNullFromProvides), rather than injecting
    // null into a LoadGameConfiguration field.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadGameConfigInteractor(interactor));
  }
}
