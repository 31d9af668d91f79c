/*
 * Supplies a DeleteAccount by taking a DeleteAccountImpl from interactorProvider and passing it to
 * InteractorModule.provideDeleteAccountInteractor. Nothing is cached here, so each get repeats
 * both calls.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.DeleteAccount;
import com.fennenex.core.myaccount.interactor.DeleteAccountImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideDeleteAccountInteractorFactory implements Factory<DeleteAccount> {
  private final InteractorModule module;

  private final Provider<DeleteAccountImpl> interactorProvider;

  public InteractorModule_ProvideDeleteAccountInteractorFactory(
      InteractorModule module, Provider<DeleteAccountImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public DeleteAccount get() {
    // Asks the provider for a new implementation on each call, then lets the module turn it into
    // the interface type.
    return provideDeleteAccountInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideDeleteAccountInteractorFactory create(
      InteractorModule module, Provider<DeleteAccountImpl> interactorProvider) {
    return new InteractorModule_ProvideDeleteAccountInteractorFactory(module, interactorProvider);
  }

  public static DeleteAccount provideDeleteAccountInteractor(
      InteractorModule instance, DeleteAccountImpl interactor) {
    // Throws NullPointerException if the module method returns null, so get never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteAccountInteractor(interactor));
  }
}
