/*
 * Sets the EmployeeManager field of a BasicBuilder. injectMembers takes a fresh value from the
 * provider on each call and hands it to the static setter, which can also be called directly.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BasicBuilder_MembersInjector implements MembersInjector<BasicBuilder> {

  private final Provider<EmployeeManager> employeeManagerProvider;

  public BasicBuilder_MembersInjector(Provider<EmployeeManager> employeeManagerProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
  }

  public static MembersInjector<BasicBuilder> create(
      Provider<EmployeeManager> employeeManagerProvider) {
    return new BasicBuilder_MembersInjector(employeeManagerProvider);
  }

  @Override
  public void injectMembers(BasicBuilder instance) {
    injectEmployeeManager(instance, employeeManagerProvider.get());
  }

  public static void injectEmployeeManager(BasicBuilder instance,
      EmployeeManager employeeManager) {
    // This writes the package-private field directly, which is why this class shares
    // BasicBuilder's package.
    instance.employeeManager = employeeManager;
  }
}
