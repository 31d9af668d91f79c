/*
 * Provides DeleteAccountImpl objects to Dagger. The two providers are stored at construction, and
 * get() resolves both and forwards them to newInstance.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DeleteAccountImpl_Factory implements Factory<DeleteAccountImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public DeleteAccountImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public DeleteAccountImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static DeleteAccountImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new DeleteAccountImpl_Factory(executorProvider, mainThreadProvider);
  }

  /**
   * Builds the interactor directly from concrete Executor and MainThread values without going
   * through the providers; get() uses it too.
   */
  public static DeleteAccountImpl newInstance(Executor executor, MainThread mainThread) {
    return new DeleteAccountImpl(executor, mainThread);
  }
}
