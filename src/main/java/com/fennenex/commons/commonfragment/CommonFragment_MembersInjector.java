/*
 * Dagger members injector for CommonFragment. It sets an EmployeeManager directly, plus two Lazy
 * HeaderAnimator wrappers, one for the main header and one for the secondary header. The two
 * animator providers share a type and are told apart only by the @MainHeader and @SecondaryHeader
 * qualifiers on their setters. Each injectMembers call fills all three fields in the fragment.
 */
package com.fennenex.commons.commonfragment;

import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.di.qualifiers.MainHeader;
import com.fennenex.di.qualifiers.SecondaryHeader;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CommonFragment_MembersInjector implements MembersInjector<CommonFragment> {
  private final Provider<EmployeeManager> employeeManagerProvider;

  // Both animator providers have the same type, so passing them in the wrong constructor order
  // would silently swap the headers.
  private final Provider<HeaderAnimator> mainHeaderAnimatorProvider;

  private final Provider<HeaderAnimator> secondaryHeaderAnimatorProvider;

  public CommonFragment_MembersInjector(Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider) {
    this.employeeManagerProvider = employeeManagerProvider;
    this.mainHeaderAnimatorProvider = mainHeaderAnimatorProvider;
    this.secondaryHeaderAnimatorProvider = secondaryHeaderAnimatorProvider;
  }

  public static MembersInjector<CommonFragment> create(
      Provider<EmployeeManager> employeeManagerProvider,
      Provider<HeaderAnimator> mainHeaderAnimatorProvider,
      Provider<HeaderAnimator> secondaryHeaderAnimatorProvider) {
    return new CommonFragment_MembersInjector(employeeManagerProvider, mainHeaderAnimatorProvider, secondaryHeaderAnimatorProvider);
  }

  @Override
  public void injectMembers(CommonFragment instance) {
    // The EmployeeManager is fetched at once. Each animator is wrapped with DoubleCheck.lazy, so
    // its provider runs only on the first Lazy.get() and the result is cached for that Lazy. A new
    // Lazy is made on every injectMembers call.
    injectEmployeeManager(instance, employeeManagerProvider.get());
    injectMainHeaderAnimator(instance, DoubleCheck.lazy(mainHeaderAnimatorProvider));
    injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(secondaryHeaderAnimatorProvider));
  }

  public static void injectEmployeeManager(CommonFragment instance,
      EmployeeManager employeeManager) {
    instance.employeeManager = employeeManager;
  }

  // The qualifier marks which HeaderAnimator binding this setter receives. The field is assigned
  // directly, so it must be visible from this package.
  @MainHeader
  public static void injectMainHeaderAnimator(CommonFragment instance,
      Lazy<HeaderAnimator> mainHeaderAnimator) {
    instance.mainHeaderAnimator = mainHeaderAnimator;
  }

  @SecondaryHeader
  public static void injectSecondaryHeaderAnimator(CommonFragment instance,
      Lazy<HeaderAnimator> secondaryHeaderAnimator) {
    instance.secondaryHeaderAnimator = secondaryHeaderAnimator;
  }
}
