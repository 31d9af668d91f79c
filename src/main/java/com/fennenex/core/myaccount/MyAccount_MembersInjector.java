/*
 * Fills a MyAccount instance's injected fields from four providers. The three fields it shares
 * with CommonFragment go through CommonFragment_MembersInjector's static helpers, and then its own
 * presenter field is set. The employee manager and the presenter are fetched at once with get() on
 * every injectMembers call. The two header animators are wrapped with DoubleCheck.lazy, so their
 * providers are not called until the fragment first asks for them. create is a static factory that
 * does the same as the constructor.
 */
package com.fennenex.core.myaccount;

import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class MyAccount_MembersInjector implements MembersInjector<MyAccount> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  private final Provider<MyAccountPresenter> myAccountPresenterProvider;

  public MyAccount_MembersInjector(Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<MyAccountPresenter> myAccountPresenterProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
    this.myAccountPresenterProvider = myAccountPresenterProvider;
  }

  public static MembersInjector<MyAccount> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider,
      Provider<MyAccountPresenter> myAccountPresenterProvider) {
    return new MyAccount_MembersInjector(employeeManagerProvider, mainHeaderAnimatorProvider, secondaryHeaderAnimatorProvider, myAccountPresenterProvider);
  }

  @Override
  public void injectMembers(MyAccount instance) {
    CommonFragment_MembersInjector.injectEmployeeManager(instance, employeeManagerProvider.get());
    // DoubleCheck.lazy gives a Lazy that calls the provider on its first get() and returns that
    // same animator afterwards.
    CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    // The secondary animator has its own provider even though the type is the same HeaderAnimator,
    // so the two can differ.
    CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
    // The presenter is set after the inherited fields.
    injectMyAccountPresenter(instance, myAccountPresenterProvider.get());
  }

  /**
   * This writes the field directly, so myAccountPresenter must be visible from this package; it is
   * static and so usable without an injector instance.
   */
  public static void injectMyAccountPresenter(MyAccount instance,
      MyAccountPresenter myAccountPresenter) {
    instance.myAccountPresenter = myAccountPresenter;
  }
}
