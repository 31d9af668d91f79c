/*
 * Factory for the Executor binding that delegates to ApplicationModule.provideExecutor(), which
 * returns ThreadExecutor.getInstance().
 */
package com.fennenex.di.di2.application;

import com.fennenex.executor.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideExecutorFactory implements Factory<Executor> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideExecutorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Executor get() {
    // Nothing is cached here, so every get() reaches the module and returns whatever getInstance()
    // gives at that moment.
    return provideExecutor(module);
  }

  public static ApplicationModule_ProvideExecutorFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideExecutorFactory(module);
  }

  public static Executor provideExecutor(ApplicationModule instance) {
    // A null from the module raises a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutor());
  }
}
