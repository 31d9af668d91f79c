/*
 * Gives a Hire by taking a HireImpl from interactorProvider and passing it to
 * InteractorModule.provideHireInteractor. Each get repeats both calls, because this factory keeps
 * no instance.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.HireImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideHireInteractorFactory implements Factory<Hire> {
  private final InteractorModule module;

  private final Provider<HireImpl> interactorProvider;

  public InteractorModule_ProvideHireInteractorFactory(
      InteractorModule module, Provider<HireImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public Hire get() {
    // Any sharing of HireImpl between calls comes only from the provider given to create.
    return provideHireInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideHireInteractorFactory create(
      InteractorModule module, Provider<HireImpl> interactorProvider) {
    return new InteractorModule_ProvideHireInteractorFactory(module, interactorProvider);
  }

  public static Hire provideHireInteractor(
      InteractorModule instance, HireImpl interactor) {
    // A null result from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideHireInteractor(interactor));
  }
}
