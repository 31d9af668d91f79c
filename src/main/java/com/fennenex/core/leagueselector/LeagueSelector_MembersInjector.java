/*
 * Dagger members injector for LeagueSelector. It holds providers for EmployeeManager and the
 * presenter. injectMembers fills the field inherited from CommonActivity first, then the presenter
 * field. Each injection calls get on both providers, so the providers' scope decides whether
 * instances are shared.
 */
package com.fennenex.core.leagueselector;

import com.fennenex.commons.CommonActivity_MembersInjector;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LeagueSelector_MembersInjector implements MembersInjector<LeagueSelector> {
  private final Provider<EmployeeManager> employeeManagerProvider;
  private final Provider<LeagueSelectorPresenter> presenterProvider;

  public LeagueSelector_MembersInjector(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<LeagueSelectorPresenter> presenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LeagueSelector> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<LeagueSelectorPresenter> presenterProvider) {
    return new LeagueSelector_MembersInjector(employeeManagerProvider, presenterProvider);
  }

  @Override
  public void injectMembers(LeagueSelector instance) {
    // The inherited field is set through CommonActivity's own injector, since it belongs to the
    // superclass.
    CommonActivity_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      LeagueSelector instance, LeagueSelectorPresenter presenter) {
    // Direct assignment works because the presenter field is package-private and this class is in
    // the same package.
    instance.presenter = presenter;
  }
}
