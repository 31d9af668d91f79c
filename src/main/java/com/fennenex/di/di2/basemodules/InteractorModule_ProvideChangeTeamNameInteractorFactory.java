/*
 * Exposes InteractorModule.provideChangeTeamNameInteractor as a Factory for ChangeTeamName: each
 * get() takes a ChangeTeamNameImpl from the provider, passes it to the module and returns the
 * checked result.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.ChangeTeamName;
import com.fennenex.core.myaccount.interactor.ChangeTeamNameImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideChangeTeamNameInteractorFactory implements Factory<ChangeTeamName> {
  private final InteractorModule module;

  /**
   * Provider consulted on every get(); no ChangeTeamNameImpl is stored in this class.
   */
  private final Provider<ChangeTeamNameImpl> interactorProvider;

  public InteractorModule_ProvideChangeTeamNameInteractorFactory(
      InteractorModule module, Provider<ChangeTeamNameImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ChangeTeamName get() {
    // The Impl comes first because the module method has nothing to return without it.
    return provideChangeTeamNameInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideChangeTeamNameInteractorFactory create(
      InteractorModule module, Provider<ChangeTeamNameImpl> interactorProvider) {
    return new InteractorModule_ProvideChangeTeamNameInteractorFactory(module, interactorProvider);
  }

  public static ChangeTeamName provideChangeTeamNameInteractor(
      InteractorModule instance, ChangeTeamNameImpl interactor) {
    // A static entry point that applies the same null check without needing a factory instance,
    // throwing a NullPointerException on null.
    return Preconditions.checkNotNullFromProvides(instance.provideChangeTeamNameInteractor(interactor));
  }
}
