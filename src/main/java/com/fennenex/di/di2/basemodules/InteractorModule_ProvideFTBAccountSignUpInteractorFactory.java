/*
 * Delivers a DoFTBAccountSignUp by getting a DoFTBAccountSignUpImpl from interactorProvider and
 * running it through InteractorModule.provideFTBAccountSignUpInteractor. Since no value is
 * retained, every get calls the provider and the module method anew.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.DoFTBAccountSignUp;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUpImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideFTBAccountSignUpInteractorFactory implements Factory<DoFTBAccountSignUp> {
  private final InteractorModule module;

  private final Provider<DoFTBAccountSignUpImpl> interactorProvider;

  public InteractorModule_ProvideFTBAccountSignUpInteractorFactory(
      InteractorModule module, Provider<DoFTBAccountSignUpImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoFTBAccountSignUp get() {
    // Delegates to the static method so that building the value follows one path whether it is
    // reached through get or called directly.
    return provideFTBAccountSignUpInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideFTBAccountSignUpInteractorFactory create(
      InteractorModule module, Provider<DoFTBAccountSignUpImpl> interactorProvider) {
    return new InteractorModule_ProvideFTBAccountSignUpInteractorFactory(module, interactorProvider);
  }

  public static DoFTBAccountSignUp provideFTBAccountSignUpInteractor(
      InteractorModule instance, DoFTBAccountSignUpImpl interactor) {
    // Throws NullPointerException if provideFTBAccountSignUpInteractor returns null, so the
    // sign-up dependency is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideFTBAccountSignUpInteractor(interactor));
  }
}
