/*
 * Injects the FreeAgents screen's dependencies with Dagger. The employee manager and presenter are
 * resolved right away, while both header animators are wrapped in lazies. The three shared fields
 * go through CommonFragment_MembersInjector, then the screen's own presenter field is set.
 */
package com.fennenex.core.freeagents;

import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class FreeAgents_MembersInjector implements MembersInjector<FreeAgents> {
  /**
   * Each provider is held unresolved, and nothing is fetched from it until injectMembers runs.
   */
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  private final Provider<FreeAgentsPresenter> presenterProvider;

  public FreeAgents_MembersInjector(Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<FreeAgentsPresenter> presenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FreeAgents> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<FreeAgentsPresenter> presenterProvider) {
    return new FreeAgents_MembersInjector(
        employeeManagerProvider, mainHeaderAnimatorProvider, secondaryHeaderAnimatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FreeAgents instance) {
    // The employee manager is fetched immediately, so it is created at injection time and not on
    // first use.
    CommonFragment_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    // DoubleCheck.lazy defers creating the animator until the first get() on the lazy and returns
    // that same object on later calls. Each injectMembers call builds a new lazy.
    CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
    // The presenter is set last, after the inherited fields are filled.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * This writes the field directly, so the presenter field must stay reachable from this package.
   */
  public static void injectPresenter(FreeAgents instance, FreeAgentsPresenter presenter) {
    instance.presenter = presenter;
  }
}
