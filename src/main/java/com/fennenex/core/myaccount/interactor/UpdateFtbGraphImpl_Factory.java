/*
 * Produces UpdateFtbGraphImpl instances for Dagger by reading one Executor and one MainThread from
 * its providers and passing both to the interactor constructor.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateFtbGraphImpl_Factory implements Factory<UpdateFtbGraphImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public UpdateFtbGraphImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public UpdateFtbGraphImpl get() {
    // No caching happens here. Two calls give two distinct UpdateFtbGraphImpl objects, even when
    // the providers return the same executor.
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static UpdateFtbGraphImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new UpdateFtbGraphImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static UpdateFtbGraphImpl newInstance(Executor executor, MainThread mainThread) {
    return new UpdateFtbGraphImpl(executor, mainThread);
  }
}
