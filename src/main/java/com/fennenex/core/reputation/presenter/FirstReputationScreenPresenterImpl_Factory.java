/*
 * Dagger factory that builds FirstReputationScreenPresenterImpl from a GetReputationData provider.
 */
package com.fennenex.core.reputation.presenter;

import com.fennenex.core.reputation.interactor.GetReputationData;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FirstReputationScreenPresenterImpl_Factory
    implements Factory<FirstReputationScreenPresenterImpl> {
  private final Provider<GetReputationData> getReputationDataProvider;

  public FirstReputationScreenPresenterImpl_Factory(
      Provider<GetReputationData> getReputationDataProvider) {
    this.getReputationDataProvider = getReputationDataProvider;
  }

  @Override
  public FirstReputationScreenPresenterImpl get() {
    // Asks the provider again on each call and returns a new presenter, so each caller gets its
    // own instance.
    return newInstance(getReputationDataProvider.get());
  }

  public static FirstReputationScreenPresenterImpl_Factory create(
      Provider<GetReputationData> getReputationDataProvider) {
    return new FirstReputationScreenPresenterImpl_Factory(getReputationDataProvider);
  }

  /**
   * Builds the presenter directly from a GetReputationData already at hand, without going through
   * the provider.
   */
  public static FirstReputationScreenPresenterImpl newInstance(GetReputationData getReputationData) {
    return new FirstReputationScreenPresenterImpl(getReputationData);
  }
}
