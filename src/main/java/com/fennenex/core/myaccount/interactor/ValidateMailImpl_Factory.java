/*
 * Builds ValidateMailImpl for dependency injection. It keeps an Executor provider and a MainThread
 * provider and resolves both whenever get() is called.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ValidateMailImpl_Factory implements Factory<ValidateMailImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  /**
   * The constructor only stores the providers, so a null provider would not fail here but later,
   * when get() dereferences it.
   */
  public ValidateMailImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public ValidateMailImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static ValidateMailImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new ValidateMailImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static ValidateMailImpl newInstance(Executor executor, MainThread mainThread) {
    return new ValidateMailImpl(executor, mainThread);
  }
}
