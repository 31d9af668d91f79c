/*
 * Sets MyDataFragment's presenter field. injectMembers calls the provider's get() on each call and
 * stores the result through the static helper, which can also be called on its own; create only
 * wraps the constructor.
 */
package com.fennenex.core.myaccount;

import com.fennenex.core.myaccount.presenter.MyDataPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MyDataFragment_MembersInjector implements MembersInjector<MyDataFragment> {
  private final Provider<MyDataPresenter> myDataPresenterProvider;

  public MyDataFragment_MembersInjector(Provider<MyDataPresenter> myDataPresenterProvider) {
    this.myDataPresenterProvider = myDataPresenterProvider;
  }

  public static MembersInjector<MyDataFragment> create(
      Provider<MyDataPresenter> myDataPresenterProvider) {
    return new MyDataFragment_MembersInjector(myDataPresenterProvider);
  }

  @Override
  public void injectMembers(MyDataFragment instance) {
    injectMyDataPresenter(instance, myDataPresenterProvider.get());
  }

  public static void injectMyDataPresenter(MyDataFragment instance,
      MyDataPresenter myDataPresenter) {
    // A direct field write, so the field must stay visible from this package.
    instance.myDataPresenter = myDataPresenter;
  }
}
