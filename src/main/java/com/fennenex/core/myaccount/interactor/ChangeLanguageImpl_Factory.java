/*
 * Builds ChangeLanguageImpl objects for Dagger injection. It holds providers for the background
 * Executor and the MainThread, and each get() takes one value from each provider and passes them
 * to newInstance, which calls the constructor.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangeLanguageImpl_Factory implements Factory<ChangeLanguageImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public ChangeLanguageImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public ChangeLanguageImpl get() {
    // Both providers are read on every call rather than once at construction, so each get() yields
    // a new ChangeLanguageImpl.
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static ChangeLanguageImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new ChangeLanguageImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static ChangeLanguageImpl newInstance(Executor executor, MainThread mainThread) {
    return new ChangeLanguageImpl(executor, mainThread);
  }
}
