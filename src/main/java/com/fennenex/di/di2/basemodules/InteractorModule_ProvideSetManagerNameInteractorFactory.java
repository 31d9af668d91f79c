/*
 * Provides SetManagerName: get() pulls a SetManagerNameImpl from interactorProvider, then
 * InteractorModule.provideSetManagerNameInteractor maps it to the interface type. Nothing is
 * stored between calls besides the module and the provider.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.login.login.interactor.SetManagerName;
import com.fennenex.core.login.login.interactor.SetManagerNameImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideSetManagerNameInteractorFactory implements Factory<SetManagerName> {
  private final InteractorModule module;

  private final Provider<SetManagerNameImpl> interactorProvider;

  public InteractorModule_ProvideSetManagerNameInteractorFactory(
      InteractorModule module, Provider<SetManagerNameImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public SetManagerName get() {
    return provideSetManagerNameInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideSetManagerNameInteractorFactory create(
      InteractorModule module, Provider<SetManagerNameImpl> interactorProvider) {
    return new InteractorModule_ProvideSetManagerNameInteractorFactory(module, interactorProvider);
  }

  public static SetManagerName provideSetManagerNameInteractor(
      InteractorModule instance, SetManagerNameImpl interactor) {
    // Null from the module method throws here instead of being passed on to the injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideSetManagerNameInteractor(interactor));
  }
}
