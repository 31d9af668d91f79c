/*
 * Builds a LoadEmployeesToHire by requesting a LoadEmployeesToHireImpl from interactorProvider and
 * passing it to InteractorModule.provideLoadEmployeesToHireInteractor. The factory stores no
 * result, so every get runs both steps again.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHire;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHireImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideLoadEmployeesToHireInteractorFactory implements Factory<LoadEmployeesToHire> {
  private final InteractorModule module;

  private final Provider<LoadEmployeesToHireImpl> interactorProvider;

  public InteractorModule_ProvideLoadEmployeesToHireInteractorFactory(
      InteractorModule module, Provider<LoadEmployeesToHireImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public LoadEmployeesToHire get() {
    // The implementation is requested from the provider on each call rather than once, so repeated
    // gets may yield different objects unless that provider is scoped.
    return provideLoadEmployeesToHireInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideLoadEmployeesToHireInteractorFactory create(
      InteractorModule module, Provider<LoadEmployeesToHireImpl> interactorProvider) {
    return new InteractorModule_ProvideLoadEmployeesToHireInteractorFactory(module, interactorProvider);
  }

  public static LoadEmployeesToHire provideLoadEmployeesToHireInteractor(
      InteractorModule instance, LoadEmployeesToHireImpl interactor) {
    // checkNotNullFromProvides turns a null module result into NullPointerException, so get
    // returns a non-null loader.
    return Preconditions.checkNotNullFromProvides(instance.provideLoadEmployeesToHireInteractor(interactor));
  }
}
