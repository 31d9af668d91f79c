/*
 * Performs Dagger member injection for SecondReputationScreen. It first fills the three fields
 * inherited from CommonFragment through CommonFragment_MembersInjector, then the presenter field
 * declared on the screen itself.
 */
package com.fennenex.core.reputation;

import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Each provider is kept as given and queried only when injectMembers runs.
 */
@SuppressWarnings("WeakerAccess")
public final class SecondReputationScreen_MembersInjector implements MembersInjector<SecondReputationScreen> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  private final Provider<SecondReputationScreenPresenter> presenterProvider;

  public SecondReputationScreen_MembersInjector(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<SecondReputationScreenPresenter> presenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
    this.presenterProvider = presenterProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same four providers.
   */
  public static MembersInjector<SecondReputationScreen> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<SecondReputationScreenPresenter> presenterProvider) {
    return new SecondReputationScreen_MembersInjector(employeeManagerProvider, mainHeaderAnimatorProvider, secondaryHeaderAnimatorProvider, presenterProvider);
  }

  @Override
  public void injectMembers(SecondReputationScreen instance) {
    // The employee manager and the presenter are fetched with get() at injection time. The two
    // header animators are wrapped in DoubleCheck.lazy instead, so each is created on its first
    // Lazy.get() and that instance is reused afterwards.
    CommonFragment_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so the presenter field in SecondReputationScreen must stay
   * non-private and in this package.
   */
  public static void injectPresenter(SecondReputationScreen instance,
      SecondReputationScreenPresenter presenter) {
    instance.presenter = presenter;
  }
}
