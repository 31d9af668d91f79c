/*
 * Dagger factory for ThirdReputationScreenPresenterImpl, which needs no dependencies, so one
 * factory instance is shared while get still returns a new presenter each time.
 */
package com.fennenex.core.reputation.presenter;

import dagger.internal.Factory;

public final class ThirdReputationScreenPresenterImpl_Factory
    implements Factory<ThirdReputationScreenPresenterImpl> {
  @Override
  public ThirdReputationScreenPresenterImpl get() {
    return newInstance();
  }

  public static ThirdReputationScreenPresenterImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ThirdReputationScreenPresenterImpl newInstance() {
    return new ThirdReputationScreenPresenterImpl();
  }

  /**
   * The JVM loads this class only when create first reads INSTANCE, which makes the single factory
   * lazy and thread-safe.
   */
  private static final class InstanceHolder {
    static final ThirdReputationScreenPresenterImpl_Factory INSTANCE =
        new ThirdReputationScreenPresenterImpl_Factory();
  }
}
