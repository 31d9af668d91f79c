/*
 * Factory for the MainThread binding that delegates to ApplicationModule.provideMainThread() and
 * rejects a null result.
 */
package com.fennenex.di.di2.application;

import com.fennenex.executor.MainThread;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMainThreadFactory implements Factory<MainThread> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMainThreadFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MainThread get() {
    // The module method behind this factory builds a new MainThreadImpl on every call, so two
    // get() calls give two distinct objects; one shared object relies on the binding's @Singleton
    // scope.
    return provideMainThread(module);
  }

  public static ApplicationModule_ProvideMainThreadFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMainThreadFactory(module);
  }

  public static MainThread provideMainThread(ApplicationModule instance) {
    // A null from the module raises a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMainThread());
  }
}
