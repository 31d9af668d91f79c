/*
 * Produces an ExternalMetric by obtaining an ExternalMetricImpl from interactorProvider and
 * passing it through InteractorModule.provideDoExternalMetricInteractor. Because nothing is
 * stored, each get repeats both steps.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDoExternalMetricInteractorFactory implements Factory<ExternalMetric> {
  private final InteractorModule module;

  private final Provider<ExternalMetricImpl> interactorProvider;

  public InteractorModule_ProvideDoExternalMetricInteractorFactory(
      InteractorModule module, Provider<ExternalMetricImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ExternalMetric get() {
    // Uses the module held since construction, so every result comes from that one
    // InteractorModule.
    return provideDoExternalMetricInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDoExternalMetricInteractorFactory create(
      InteractorModule module, Provider<ExternalMetricImpl> interactorProvider) {
    return new InteractorModule_ProvideDoExternalMetricInteractorFactory(module, interactorProvider);
  }

  public static ExternalMetric provideDoExternalMetricInteractor(
      InteractorModule instance, ExternalMetricImpl interactor) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never see null.
    return Preconditions.checkNotNullFromProvides(instance.provideDoExternalMetricInteractor(interactor));
  }
}
