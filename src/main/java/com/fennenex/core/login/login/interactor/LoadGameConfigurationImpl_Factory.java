/*
 * Supplies LoadGameConfigurationImpl objects for injection. create returns one shared factory,
 * built on first use through the holder class, while get still constructs a new interactor on each
 * call.
 */
package com.fennenex.core.login.login.interactor;

import dagger.internal.Factory;

public final class LoadGameConfigurationImpl_Factory implements Factory<LoadGameConfigurationImpl> {
  @Override
  public LoadGameConfigurationImpl get() {
    return newInstance();
  }

  public static LoadGameConfigurationImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LoadGameConfigurationImpl newInstance() {
    return new LoadGameConfigurationImpl();
  }

  private static final class InstanceHolder {
    static final LoadGameConfigurationImpl_Factory INSTANCE = new LoadGameConfigurationImpl_Factory();
  }
}
