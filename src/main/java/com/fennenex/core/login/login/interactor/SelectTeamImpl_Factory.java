/*
 * Supplies SelectTeamImpl objects for injection. create hands out one shared factory held in a
 * lazily loaded holder class, and get builds a new interactor on each call.
 */
package com.fennenex.core.login.login.interactor;

import dagger.internal.Factory;

public final class SelectTeamImpl_Factory implements Factory<SelectTeamImpl> {
  @Override
  public SelectTeamImpl get() {
    return newInstance();
  }

  public static SelectTeamImpl_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SelectTeamImpl newInstance() {
    return new SelectTeamImpl();
  }

  private static final class InstanceHolder {
    static final SelectTeamImpl_Factory INSTANCE = new SelectTeamImpl_Factory();
  }
}
