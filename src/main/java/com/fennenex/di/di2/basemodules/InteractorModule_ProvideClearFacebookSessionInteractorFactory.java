/*
 * Wraps InteractorModule.provideClearFacebookSessionInteractor as Dagger's Factory for
 * ClearFacebookSession: get() obtains a ClearFacebookSessionImpl from the provider, sends it
 * through the module method and returns the result only if it is not null.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.ClearFacebookSession;
import com.fennenex.core.myaccount.interactor.ClearFacebookSessionImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideClearFacebookSessionInteractorFactory implements Factory<ClearFacebookSession> {
  private final InteractorModule module;

  /**
   * Asked on each get(); whether repeated calls share one ClearFacebookSessionImpl depends on this
   * provider, since this class caches nothing.
   */
  private final Provider<ClearFacebookSessionImpl> interactorProvider;

  public InteractorModule_ProvideClearFacebookSessionInteractorFactory(
      InteractorModule module, Provider<ClearFacebookSessionImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public ClearFacebookSession get() {
    // The provider is called before the module because the module returns its argument unchanged.
    return provideClearFacebookSessionInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideClearFacebookSessionInteractorFactory create(
      InteractorModule module, Provider<ClearFacebookSessionImpl> interactorProvider) {
    return new InteractorModule_ProvideClearFacebookSessionInteractorFactory(module, interactorProvider);
  }

  public static ClearFacebookSession provideClearFacebookSessionInteractor(
      InteractorModule instance, ClearFacebookSessionImpl interactor) {
    // The module passes its argument straight back, so this check only fails when the provider
    // yields null, and it then throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideClearFacebookSessionInteractor(interactor));
  }
}
