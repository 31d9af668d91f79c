/*
 * Dagger MembersInjector that fills SellRewardBuilder's employeeManager field from a Provider each
 * time injectMembers is called with an instance.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SellRewardBuilder_MembersInjector implements MembersInjector<SellRewardBuilder> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  public SellRewardBuilder_MembersInjector(Provider<EmployeeManager> employeeManagerProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
  }

  public static MembersInjector<SellRewardBuilder> create(
      Provider<EmployeeManager> employeeManagerProvider) {
    return new SellRewardBuilder_MembersInjector(employeeManagerProvider);
  }

  @Override
  public void injectMembers(SellRewardBuilder instance) {
    // The provider is asked for an instance on every call, so how EmployeeManager is scoped
    // decides whether builders share one.
    injectEmployeeManager(instance, employeeManagerProvider.get());
  }

  public static void injectEmployeeManager(SellRewardBuilder instance,
      EmployeeManager employeeManager) {
    // This is a direct field write, which works because the field is package-private and this
    // class is in the same package.
    instance.employeeManager = employeeManager;
  }
}
