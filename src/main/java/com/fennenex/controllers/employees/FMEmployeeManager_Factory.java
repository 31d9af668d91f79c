/*
 * Builds FMEmployeeManager for Dagger through its injected constructor. get() takes an
 * EmployeeParser from the Provider on each call, so every call yields a new manager whose stored
 * employees are separate from the getInstance one. create wraps a Provider, and newInstance builds
 * from a given parser.
 */
package com.fennenex.controllers.employees;

import com.fennenex.data.employees.validator.EmployeeParser;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FMEmployeeManager_Factory implements Factory<FMEmployeeManager> {
  private final Provider<EmployeeParser> employeeParserProvider;

  public FMEmployeeManager_Factory(Provider<EmployeeParser> employeeParserProvider) {
    this.employeeParserProvider = employeeParserProvider;
  }

  @Override
  public FMEmployeeManager get() {
    return newInstance(employeeParserProvider.get());
  }

  public static FMEmployeeManager_Factory create(Provider<EmployeeParser> employeeParserProvider) {
    return new FMEmployeeManager_Factory(employeeParserProvider);
  }

  public static FMEmployeeManager newInstance(EmployeeParser employeeParser) {
    return new FMEmployeeManager(employeeParser);
  }
}
