/*
 * Creates DoLogoutImpl objects when Dagger asks for one, combining values from the Executor and
 * MainThread providers it was given.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoLogoutImpl_Factory implements Factory<DoLogoutImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public DoLogoutImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public DoLogoutImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  /**
   * Returns a new factory around the same two providers. It performs no lookups, so creating it
   * touches neither dependency.
   */
  public static DoLogoutImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new DoLogoutImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static DoLogoutImpl newInstance(Executor executor, MainThread mainThread) {
    return new DoLogoutImpl(executor, mainThread);
  }
}
