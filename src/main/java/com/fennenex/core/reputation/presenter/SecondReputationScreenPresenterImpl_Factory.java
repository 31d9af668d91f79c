/*
 * Dagger factory that builds SecondReputationScreenPresenterImpl from a SetUserReputation
 * provider.
 */
package com.fennenex.core.reputation.presenter;

import com.fennenex.core.reputation.interactor.SetUserReputation;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecondReputationScreenPresenterImpl_Factory
    implements Factory<SecondReputationScreenPresenterImpl> {
  private final Provider<SetUserReputation> setUserReputationProvider;

  public SecondReputationScreenPresenterImpl_Factory(
      Provider<SetUserReputation> setUserReputationProvider) {
    this.setUserReputationProvider = setUserReputationProvider;
  }

  @Override
  public SecondReputationScreenPresenterImpl get() {
    // Asks the provider again on each call and returns a new presenter, so each caller gets its
    // own instance.
    return newInstance(setUserReputationProvider.get());
  }

  public static SecondReputationScreenPresenterImpl_Factory create(
      Provider<SetUserReputation> setUserReputationProvider) {
    return new SecondReputationScreenPresenterImpl_Factory(setUserReputationProvider);
  }

  /**
   * Builds the presenter directly from a SetUserReputation already at hand, without going through
   * the provider.
   */
  public static SecondReputationScreenPresenterImpl newInstance(SetUserReputation setUserReputation) {
    return new SecondReputationScreenPresenterImpl(setUserReputation);
  }
}
