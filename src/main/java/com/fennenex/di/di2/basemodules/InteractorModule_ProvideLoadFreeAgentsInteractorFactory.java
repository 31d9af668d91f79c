/*
 * Dagger factory for the LoadFreeAgents binding: get() asks interactorProvider for a
 * LoadFreeAgentsImpl and passes it to InteractorModule.provideLoadFreeAgentsInteractor, so the
 * module decides which object callers of the interface receive. The static create() and provide
 * method let generated component code build the factory or call the module directly.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgents;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgentsImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideLoadFreeAgentsInteractorFactory implements Factory<LoadFreeAgents> {
  private final InteractorModule module;

  private final Provider<LoadFreeAgentsImpl> interactorProvider;

  public InteractorModule_ProvideLoadFreeAgentsInteractorFactory(
      InteractorModule module, Provider<LoadFreeAgentsImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LoadFreeAgents get() {
    return provideLoadFreeAgentsInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideLoadFreeAgentsInteractorFactory create(
      InteractorModule module, Provider<LoadFreeAgentsImpl> interactorProvider) {
    return new InteractorModule_ProvideLoadFreeAgentsInteractorFactory(module, interactorProvider);
  }

  public static LoadFreeAgents provideLoadFreeAgentsInteractor(
      InteractorModule instance, LoadFreeAgentsImpl interactor) {
    // checkNotNullFromProvides throws if the module method returns null, so a null binding fails
    // at lookup instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadFreeAgentsInteractor(interactor));
  }
}
