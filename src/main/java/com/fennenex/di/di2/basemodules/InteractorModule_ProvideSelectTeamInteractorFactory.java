/*
 * Dagger factory that turns a SelectTeamImpl from interactorProvider into the SelectTeam binding
 * through InteractorModule.provideSelectTeamInteractor. The module instance given to create() is
 * the one whose method runs on every get().
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.interactor.SelectTeamImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideSelectTeamInteractorFactory implements Factory<SelectTeam> {
  private final InteractorModule module;

  private final Provider<SelectTeamImpl> interactorProvider;

  public InteractorModule_ProvideSelectTeamInteractorFactory(
      InteractorModule module, Provider<SelectTeamImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SelectTeam get() {
    return provideSelectTeamInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideSelectTeamInteractorFactory create(
      InteractorModule module, Provider<SelectTeamImpl> interactorProvider) {
    return new InteractorModule_ProvideSelectTeamInteractorFactory(module, interactorProvider);
  }

  public static SelectTeam provideSelectTeamInteractor(
      InteractorModule instance, SelectTeamImpl interactor) {
    // checkNotNullFromProvides rejects a null from the module, so SelectTeam is never injected as
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideSelectTeamInteractor(interactor));
  }
}
