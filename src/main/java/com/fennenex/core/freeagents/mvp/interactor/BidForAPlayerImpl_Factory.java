/*
 * Supplies new BidForAPlayerImpl objects through one shared factory object.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import dagger.internal.Factory;

public final class BidForAPlayerImpl_Factory implements Factory<BidForAPlayerImpl> {
  @Override
  public BidForAPlayerImpl get() {
    return newInstance();
  }

  public static BidForAPlayerImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BidForAPlayerImpl newInstance() {
    return new BidForAPlayerImpl();
  }

  /**
   * The holder class delays building the shared factory until create() first touches INSTANCE.
   */
  private static final class InstanceHolder {
    static final BidForAPlayerImpl_Factory INSTANCE = new BidForAPlayerImpl_Factory();
  }
}
