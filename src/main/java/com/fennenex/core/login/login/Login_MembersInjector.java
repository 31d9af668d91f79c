/*
 * Dagger members injector for Login: it holds providers for an EmployeeManager and a
 * LoginPresenter, and on each injectMembers call takes one value from each provider and writes it
 * into the given Login, the employee manager through the CommonActivity injector and the presenter
 * directly.
 */
package com.fennenex.core.login.login;

import com.fennenex.commons.CommonActivity_MembersInjector;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.login.login.presenter.LoginPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class Login_MembersInjector implements MembersInjector<Login> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<LoginPresenter> presenterProvider;

  public Login_MembersInjector(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<LoginPresenter> presenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<Login> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<LoginPresenter> presenterProvider) {
    return new Login_MembersInjector(employeeManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(Login instance) {
    // The inherited CommonActivity field is filled before the Login's own presenter field.
    CommonActivity_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Static, so a presenter can be set on an existing Login without going through a provider.
   */
  public static void injectPresenter(Login instance, LoginPresenter presenter) {
    instance.presenter = presenter;
  }
}
