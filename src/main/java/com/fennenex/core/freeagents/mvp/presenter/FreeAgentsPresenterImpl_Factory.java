/*
 * Builds FreeAgentsPresenterImpl for Dagger by pulling a LoadFreeAgents, BidForAPlayer and
 * BuyPlayer from their providers on each get call and passing them to the package-private
 * constructor. create wraps the three providers, and newInstance builds the presenter directly
 * from interactors that are already in hand.
 */
package com.fennenex.core.freeagents.mvp.presenter;

import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayer;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgents;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FreeAgentsPresenterImpl_Factory implements Factory<FreeAgentsPresenterImpl> {
  private final Provider<LoadFreeAgents> loadFreeAgentsProvider;

  private final Provider<BidForAPlayer> bidForAPlayerProvider;

  private final Provider<BuyPlayer> buyPlayerProvider;

  public FreeAgentsPresenterImpl_Factory(Provider<LoadFreeAgents> loadFreeAgentsProvider,
      Provider<BidForAPlayer> bidForAPlayerProvider, Provider<BuyPlayer> buyPlayerProvider) {
    this.loadFreeAgentsProvider = loadFreeAgentsProvider;
    this.bidForAPlayerProvider = bidForAPlayerProvider;
    this.buyPlayerProvider = buyPlayerProvider;
  }

  @Override
  public FreeAgentsPresenterImpl get() {
    // Each call asks every provider afresh and returns a new presenter; this class caches no
    // instance.
    return newInstance(
        loadFreeAgentsProvider.get(), bidForAPlayerProvider.get(), buyPlayerProvider.get());
  }

  public static FreeAgentsPresenterImpl_Factory create(
      Provider<LoadFreeAgents> loadFreeAgentsProvider,
      Provider<BidForAPlayer> bidForAPlayerProvider,
      Provider<BuyPlayer> buyPlayerProvider) {
    return new FreeAgentsPresenterImpl_Factory(
        loadFreeAgentsProvider, bidForAPlayerProvider, buyPlayerProvider);
  }

  public static FreeAgentsPresenterImpl newInstance(
      LoadFreeAgents loadFreeAgents, BidForAPlayer bidForAPlayer, BuyPlayer buyPlayer) {
    return new FreeAgentsPresenterImpl(loadFreeAgents, bidForAPlayer, buyPlayer);
  }
}
