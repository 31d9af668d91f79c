/*
 * Returns a DoFacebookSignUp built by getting a DoFacebookSignUpImpl from interactorProvider and
 * giving it to InteractorModule.provideDoFacebookSignUpInteractor. Results are not cached, so each
 * get runs the provider and the module method.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.DoFacebookSignUp;
import com.fennenex.core.login.login.interactor.DoFacebookSignUpImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDoFacebookSignUpInteractorFactory implements Factory<DoFacebookSignUp> {
  private final InteractorModule module;

  private final Provider<DoFacebookSignUpImpl> interactorProvider;

  public InteractorModule_ProvideDoFacebookSignUpInteractorFactory(
      InteractorModule module, Provider<DoFacebookSignUpImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DoFacebookSignUp get() {
    // Whether the implementation is shared or new depends only on how the provider passed to
    // create is scoped.
    return provideDoFacebookSignUpInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDoFacebookSignUpInteractorFactory create(
      InteractorModule module, Provider<DoFacebookSignUpImpl> interactorProvider) {
    return new InteractorModule_ProvideDoFacebookSignUpInteractorFactory(module, interactorProvider);
  }

  public static DoFacebookSignUp provideDoFacebookSignUpInteractor(
      InteractorModule instance, DoFacebookSignUpImpl interactor) {
    // The module's result is checked for null, which surfaces as NullPointerException rather than
    // a null sign-up object.
    return Preconditions.checkNotNullFromProvides(instance.provideDoFacebookSignUpInteractor(interactor));
  }
}
