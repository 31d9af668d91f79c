/*
 * Wraps ApplicationModule.provideEmployeeManager() as a Dagger Factory, so the graph can get the
 * EmployeeManager binding through get() or the static helper.
 */
package com.fennenex.di.di2.application;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideEmployeeManagerFactory implements Factory<EmployeeManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideEmployeeManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EmployeeManager get() {
    // Each call runs the module method again, because this class keeps no instance of its own.
    return provideEmployeeManager(module);
  }

  public static ApplicationModule_ProvideEmployeeManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideEmployeeManagerFactory(module);
  }

  public static EmployeeManager provideEmployeeManager(ApplicationModule instance) {
    // A null from the module fails here with a NullPointerException instead of reaching an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideEmployeeManager());
  }
}
