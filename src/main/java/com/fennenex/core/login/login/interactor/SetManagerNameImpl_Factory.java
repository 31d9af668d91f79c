/*
 * Dagger factory for SetManagerNameImpl. create returns one shared factory held in a lazily loaded
 * holder class. get and newInstance each build a fresh instance with no arguments.
 */
package com.fennenex.core.login.login.interactor;

import dagger.internal.Factory;

public final class SetManagerNameImpl_Factory implements Factory<SetManagerNameImpl> {
  @Override
  public SetManagerNameImpl get() {
    return newInstance();
  }

  public static SetManagerNameImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SetManagerNameImpl newInstance() {
    return new SetManagerNameImpl();
  }

  private static final class InstanceHolder {
    static final SetManagerNameImpl_Factory INSTANCE = new SetManagerNameImpl_Factory();
  }
}
