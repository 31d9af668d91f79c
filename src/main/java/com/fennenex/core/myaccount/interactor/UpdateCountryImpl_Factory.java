/*
 * Supplies UpdateCountryImpl to the injection graph. Both dependencies come from providers that
 * are queried each time get() builds an interactor.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateCountryImpl_Factory implements Factory<UpdateCountryImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public UpdateCountryImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public UpdateCountryImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static UpdateCountryImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new UpdateCountryImpl_Factory(executorProvider, mainThreadProvider);
  }

  /**
   * Static constructor call shared by get() and by any caller that already holds an Executor and a
   * MainThread.
   */
  public static UpdateCountryImpl newInstance(Executor executor, MainThread mainThread) {
    return new UpdateCountryImpl(executor, mainThread);
  }
}
