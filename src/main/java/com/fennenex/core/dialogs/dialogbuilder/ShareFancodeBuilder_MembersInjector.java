/*
 * Dagger MembersInjector that fills ShareFancodeBuilder's employeeManager field from a Provider
 * each time injectMembers is called with an instance.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import com.fennenex.controllers.employees.EmployeeManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShareFancodeBuilder_MembersInjector
    implements MembersInjector<ShareFancodeBuilder> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  public ShareFancodeBuilder_MembersInjector(Provider<EmployeeManager> employeeManagerProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
  }

  public static MembersInjector<ShareFancodeBuilder> create(
      Provider<EmployeeManager> employeeManagerProvider) {
    return new ShareFancodeBuilder_MembersInjector(employeeManagerProvider);
  }

  @Override
  public void injectMembers(ShareFancodeBuilder instance) {
    // The provider is asked for an instance on every call, so how EmployeeManager is scoped
    // decides whether builders share one.
    injectEmployeeManager(instance, employeeManagerProvider.get());
  }

  public static void injectEmployeeManager(ShareFancodeBuilder instance,
      EmployeeManager employeeManager) {
    // This is a direct field write, which works because the field is package-private and this
    // class is in the same package.
    instance.employeeManager = employeeManager;
  }
}
