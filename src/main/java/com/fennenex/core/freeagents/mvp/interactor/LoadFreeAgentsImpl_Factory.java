/*
 * Supplies new LoadFreeAgentsImpl objects through one shared factory object.
 */
package com.fennenex.core.freeagents.mvp.interactor;

import dagger.internal.Factory;

public final class LoadFreeAgentsImpl_Factory implements Factory<LoadFreeAgentsImpl> {
  @Override
  public LoadFreeAgentsImpl get() {
    return newInstance();
  }

  public static LoadFreeAgentsImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadFreeAgentsImpl newInstance() {
    return new LoadFreeAgentsImpl();
  }

  /**
   * The holder class delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    static final LoadFreeAgentsImpl_Factory INSTANCE = new LoadFreeAgentsImpl_Factory();
  }
}
