/*
 * Dagger members injector for CommonActivity. Each injectMembers call asks the provider for an
 * EmployeeManager and writes it straight into the activity's field.
 */
package com.fennenex.commons;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommonActivity_MembersInjector implements MembersInjector<CommonActivity> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  public CommonActivity_MembersInjector(Provider<EmployeeManager> employeeManagerProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
  }

  public static MembersInjector<CommonActivity> create(
      Provider<EmployeeManager> employeeManagerProvider) {
    return new CommonActivity_MembersInjector(employeeManagerProvider);
  }

  @Override
  public void injectMembers(CommonActivity instance) {
    // The provider is queried on every call. The static setter assigns the field directly, so that
    // field must be visible from this package.
    injectEmployeeManager(instance, employeeManagerProvider.get());
  }

  public static void injectEmployeeManager(CommonActivity instance,
      EmployeeManager employeeManager) {
    instance.employeeManager = employeeManager;
  }
}
