/*
 * Builds the application component. The Builder takes a required ApplicationModule, and build
 * creates ApplicationComponentImpl, whose initialize wraps the module's three provide factories
 * once. Each accessor calls get on its provider, so within one component the first call runs the
 * module method and later calls return that same object. A second build makes a new component with
 * its own providers and so new instances.
 */
package com.fennenex.di.di2.application;

import com.fennenex.FMApplication;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.executor.Executor;
import com.fennenex.executor.MainThread;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerApplicationComponent {
  // Private, so the component is reached only through builder().
  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects a null module at this call, so the failure points at the caller rather than
      // surfacing later in build.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * ApplicationModule has no no-argument constructor, so it must be set before build().
     */
    public ApplicationComponent build() {
      // Throws IllegalStateException when applicationModule was never set on this builder.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  private static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * All three bindings are @Singleton, so each provider is wrapped in DoubleCheck and the module
     * method runs once per component.
     */
    Provider<EmployeeManager> provideEmployeeManagerProvider;

    Provider<Executor> provideExecutorProvider;

    Provider<MainThread> provideMainThreadProvider;

    ApplicationComponentImpl(ApplicationModule applicationModuleParam) {
      // The providers are set up here in the constructor, so they all exist before any accessor
      // can be called.
      initialize(applicationModuleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam) {
      // Each factory keeps the module passed in, so all three singletons come from the same
      // ApplicationModule instance.
      this.provideEmployeeManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideEmployeeManagerFactory.create(applicationModuleParam));
      this.provideExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideExecutorFactory.create(applicationModuleParam));
      this.provideMainThreadProvider = DoubleCheck.provider(ApplicationModule_ProvideMainThreadFactory.create(applicationModuleParam));
    }

    /**
     * FMApplication has no injected members, so there is nothing to set.
     */
    @Override
    public void inject(FMApplication fmApplication) {
    }

    @Override
    public EmployeeManager provideEmployeeManager() {
      return provideEmployeeManagerProvider.get();
    }

    @Override
    public Executor provideExecutor() {
      return provideExecutorProvider.get();
    }

    @Override
    public MainThread provideMainThread() {
      return provideMainThreadProvider.get();
    }
  }
}
