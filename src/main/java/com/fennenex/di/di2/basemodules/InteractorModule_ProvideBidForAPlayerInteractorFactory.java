/*
 * Adapts InteractorModule.provideBidForAPlayerInteractor to Dagger's Factory for BidForAPlayer:
 * get() pulls a BidForAPlayerImpl from the held provider, hands it to the module method and
 * returns the non-null result.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideBidForAPlayerInteractorFactory implements Factory<BidForAPlayer> {
  private final InteractorModule module;

  /**
   * Queried on every get(); this class keeps no BidForAPlayerImpl between calls.
   */
  private final Provider<BidForAPlayerImpl> interactorProvider;

  public InteractorModule_ProvideBidForAPlayerInteractorFactory(
      InteractorModule module, Provider<BidForAPlayerImpl> interactorProvider) {
    this.module = module;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public BidForAPlayer get() {
    // The Impl is resolved first because the module method only relays its argument.
    return provideBidForAPlayerInteractor(module, interactorProvider.get());
  }

  public static InteractorModule_ProvideBidForAPlayerInteractorFactory create(
      InteractorModule module, Provider<BidForAPlayerImpl> interactorProvider) {
    return new InteractorModule_ProvideBidForAPlayerInteractorFactory(module, interactorProvider);
  }

  public static BidForAPlayer provideBidForAPlayerInteractor(
      InteractorModule instance, BidForAPlayerImpl interactor) {
    // Static, so the null check can be applied without a factory instance; a null result raises a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideBidForAPlayerInteractor(interactor));
  }
}
