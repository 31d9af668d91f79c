/*
 * Creates ClearFacebookSessionImpl for Dagger. On each get() it resolves the Executor and
 * MainThread providers and passes the results to the interactor's package-private @Inject
 * constructor.
 */
package com.fennenex.core.myaccount.interactor;

import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClearFacebookSessionImpl_Factory implements Factory<ClearFacebookSessionImpl> {
  private final Provider<Executor> executorProvider;

  private final Provider<MainThread> mainThreadProvider;

  public ClearFacebookSessionImpl_Factory(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    this.executorProvider = executorProvider;
    this.mainThreadProvider = mainThreadProvider;
  }

  @Override
  public ClearFacebookSessionImpl get() {
    return newInstance(executorProvider.get(), mainThreadProvider.get());
  }

  public static ClearFacebookSessionImpl_Factory create(Provider<Executor> executorProvider, Provider<MainThread> mainThreadProvider) {
    return new ClearFacebookSessionImpl_Factory(executorProvider, mainThreadProvider);
  }

  /**
   * Being in the same package as ClearFacebookSessionImpl lets this call that constructor, and
   * each call returns a fresh object.
   */
  public static ClearFacebookSessionImpl newInstance(Executor executor, MainThread mainThread) {
    return new ClearFacebookSessionImpl(executor, mainThread);
  }
}
