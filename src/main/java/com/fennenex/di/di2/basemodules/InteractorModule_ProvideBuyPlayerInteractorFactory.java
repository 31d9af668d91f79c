/*
 * Turns InteractorModule.provideBuyPlayerInteractor into a Factory for BuyPlayer: each get()
 * fetches a BuyPlayerImpl from its provider, passes it through the module and returns it once it
 * is checked for null.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.freeagents.mvp.interactor.BuyPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideBuyPlayerInteractorFactory implements Factory<BuyPlayer> {
  private final InteractorModule module;

  /**
   * Supplies the implementation each time get() runs; this class holds no instance of its own.
   */
  private final Provider<BuyPlayerImpl> interactorProvider;

  public InteractorModule_ProvideBuyPlayerInteractorFactory(
      InteractorModule module, Provider<BuyPlayerImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public BuyPlayer get() {
    // The provider is called before the module, since the module returns exactly what it is given.
    return provideBuyPlayerInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideBuyPlayerInteractorFactory create(
      InteractorModule module, Provider<BuyPlayerImpl> interactorProvider) {
    return new InteractorModule_ProvideBuyPlayerInteractorFactory(module, interactorProvider);
  }

  public static BuyPlayer provideBuyPlayerInteractor(
      InteractorModule instance, BuyPlayerImpl interactor) {
    // Rejects a null from the module with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBuyPlayerInteractor(interactor));
  }
}
