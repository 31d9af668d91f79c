/*
 * Dagger factory for DoFtbAccountLoginImpl that turns an Executor provider and a MainThread
 * provider into a new interactor on each get() call.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoFtbAccountLoginImpl_Factory implements Factory<DoFtbAccountLoginImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public DoFtbAccountLoginImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public DoFtbAccountLoginImpl get() {
    // Java evaluates arguments left to right, so the executor is resolved before the main thread,
    // matching the constructor's parameter order; the call then delegates to newInstance.
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static DoFtbAccountLoginImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new DoFtbAccountLoginImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static DoFtbAccountLoginImpl newInstance(Executor executor, MainThread mainThread) {
    return new DoFtbAccountLoginImpl(executor, mainThread);
  }
}
