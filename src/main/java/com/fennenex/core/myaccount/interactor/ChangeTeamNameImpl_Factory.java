/*
 * Supplies ChangeTeamNameImpl instances to the Dagger graph. It pairs an Executor provider with a
 * MainThread provider and calls the interactor's constructor with their current values whenever
 * get() runs.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChangeTeamNameImpl_Factory implements Factory<ChangeTeamNameImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public ChangeTeamNameImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public ChangeTeamNameImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  /**
   * This is a static entry point for the generated component. It only wraps the two providers and
   * resolves nothing until get() is called.
   */
  public static ChangeTeamNameImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new ChangeTeamNameImpl_Factory(executorProvider, mainThreadProvider);
  }

  public static ChangeTeamNameImpl newInstance(Executor executor, MainThread mainThread) {
    return new ChangeTeamNameImpl(executor, mainThread);
  }
}
