/*
 * Builds DoFbAccountLoginImpl for dependency injection. get() asks the Executor and MainThread
 * providers for one value each and calls newInstance, which invokes the constructor with them.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DoFbAccountLoginImpl_Factory implements Factory<DoFbAccountLoginImpl> {
  /**
   * The provider is kept rather than resolved at construction, so the executor is looked up each
   * time an interactor is created.
   */
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public DoFbAccountLoginImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public DoFbAccountLoginImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static DoFbAccountLoginImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new DoFbAccountLoginImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static DoFbAccountLoginImpl newInstance(Executor executor, MainThread mainThread) {
    return new DoFbAccountLoginImpl(executor, mainThread);
  }
}
