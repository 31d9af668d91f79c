/*
 * Sets the dependencies of a FirstReputationScreen. It holds four providers, and injectMembers
 * first fills the three CommonFragment fields through CommonFragment_MembersInjector, then sets
 * the presenter. The employee manager and the presenter are fetched right away. Each header
 * animator is wrapped by DoubleCheck.lazy, so it is built on first use and the same instance is
 * returned afterward. create and the constructor take the same providers in the same order.
 */
package com.fennenex.core.reputation;

import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class FirstReputationScreen_MembersInjector implements MembersInjector<FirstReputationScreen> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  private final Provider<FirstReputationScreenPresenter> presenterProvider;

  /**
   * The two HeaderAnimator providers share a type, so only argument position tells main from
   * secondary.
   */
  public FirstReputationScreen_MembersInjector(Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<FirstReputationScreenPresenter> presenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<FirstReputationScreen> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<FirstReputationScreenPresenter> presenterProvider) {
    return new FirstReputationScreen_MembersInjector(employeeManagerProvider, mainHeaderAnimatorProvider, secondaryHeaderAnimatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(FirstReputationScreen instance) {
    CommonFragment_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(FirstReputationScreen instance,
      FirstReputationScreenPresenter presenter) {
    // Assigns the field directly, so presenter in FirstReputationScreen cannot be made private.
    instance.presenter = presenter;
  }
}
