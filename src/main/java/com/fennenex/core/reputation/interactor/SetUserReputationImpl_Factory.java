/*
 * Dagger factory that builds SetUserReputationImpl from an Executor provider and a MainThread
 * provider.
 */
package com.fennenex.core.reputation.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SetUserReputationImpl_Factory implements Factory<SetUserReputationImpl> {
  private final Provider<Executor> executorProvider;
  private final Provider<MainThread> mainThreadProvider;

  public SetUserReputationImpl_Factory(
      Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public SetUserReputationImpl get() {
    // Asks both providers again on each call and returns a new object, so nothing is cached here;
    // whether the Executor and MainThread are shared is up to their providers.
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static SetUserReputationImpl_Factory create(
      Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new SetUserReputationImpl_Factory(executorProvider, mainThreadProvider);
  }

  /**
   * Builds the object directly from values already at hand, without going through any provider.
   */
  public static SetUserReputationImpl newInstance(Executor executor, MainThread mainThread) {
    return new SetUserReputationImpl(executor, mainThread);
  }
}
