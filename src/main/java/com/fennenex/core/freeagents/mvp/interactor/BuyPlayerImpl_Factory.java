/*
 * Supplies new BuyPlayerImpl objects through one shared factory object.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import dagger.internal.Factory;

public final class BuyPlayerImpl_Factory implements Factory<BuyPlayerImpl> {
  @Override
  public BuyPlayerImpl get() {
    return newInstance();
  }

  public static BuyPlayerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuyPlayerImpl newInstance() {
    return new BuyPlayerImpl();
  }

  /**
   * The shared factory is built on the first create() call, not when the class loads.
   */
  private static final class InstanceHolder {
    static final BuyPlayerImpl_Factory INSTANCE = new BuyPlayerImpl_Factory();
  }
}
