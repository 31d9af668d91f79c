/*
 * Exposes ApplicationModule.provideEmployeePresenceValidator as a Factory for EmployeeParser. Each
 * get() first pulls an FMEmployeeParser from the supplied provider, then passes it through the
 * module method, whose result is checked for null before it is returned.
 */
package com.fennenex.di.di2.application;

import com.fennenex.data.employees.validator.EmployeeParser;
import com.fennenex.data.employees.validator.FMEmployeeParser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ApplicationModule_ProvideEmployeePresenceValidatorFactory implements Factory<EmployeeParser> {
  private final ApplicationModule module;

  /**
   * Source of the concrete parser; it is asked once per get(), so whether the same parser comes
   * back each time depends on this provider.
   */
  private final Provider<FMEmployeeParser> employeePresenceValidatorProvider;

  public ApplicationModule_ProvideEmployeePresenceValidatorFactory(
      ApplicationModule module,
      Provider<FMEmployeeParser> employeePresenceValidatorProvider) {
    this.module = module;
    this.employeePresenceValidatorProvider = employeePresenceValidatorProvider;
  }

  @Override
  public EmployeeParser get() {
    // The dependency is resolved before the module method runs, because that method only hands
    // back the argument it receives.
    return provideEmployeePresenceValidator(module, employeePresenceValidatorProvider.get());
  }

  public static ApplicationModule_ProvideEmployeePresenceValidatorFactory create(
      ApplicationModule module,
      Provider<FMEmployeeParser> employeePresenceValidatorProvider) {
    return new ApplicationModule_ProvideEmployeePresenceValidatorFactory(module, employeePresenceValidatorProvider);
  }

  public static EmployeeParser provideEmployeePresenceValidator(
      ApplicationModule instance,
      FMEmployeeParser employeePresenceValidator) {
    // The module returns its argument unchanged, so a null here can only come from the parser
    // provider; the check turns it into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideEmployeePresenceValidator(employeePresenceValidator));
  }
}
