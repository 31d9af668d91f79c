/*
 * Connects InteractorModule.provideChangeLanguageInteractor to Dagger's Factory interface for
 * ChangeLanguage: get() draws a ChangeLanguageImpl from the provider, routes it through the module
 * method and returns the null-checked result.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.ChangeLanguage;
import com.fennenex.core.myaccount.interactor.ChangeLanguageImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideChangeLanguageInteractorFactory implements Factory<ChangeLanguage> {
  private final InteractorModule module;

  /**
   * Called once per get(), so how many ChangeLanguageImpl objects exist depends on this provider,
   * not on this class.
   */
  private final Provider<ChangeLanguageImpl> interactorProvider;

  public InteractorModule_ProvideChangeLanguageInteractorFactory(
      InteractorModule module, Provider<ChangeLanguageImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ChangeLanguage get() {
    // Resolving the Impl before the module call is required, because the module method takes it as
    // its only input.
    return provideChangeLanguageInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideChangeLanguageInteractorFactory create(
      InteractorModule module, Provider<ChangeLanguageImpl> interactorProvider) {
    return new InteractorModule_ProvideChangeLanguageInteractorFactory(module, interactorProvider);
  }

  public static ChangeLanguage provideChangeLanguageInteractor(
      InteractorModule instance, ChangeLanguageImpl interactor) {
    // The module relays its argument, so a null here could only come from the provider; the check
    // turns it into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideChangeLanguageInteractor(interactor));
  }
}
