/*
 * Supplies MyAccountPresenterImpl for dependency injection. get pulls a ChangeTeamName from its
 * provider on every call and passes it to newInstance, which calls the package-private
 * constructor, so each call returns a new presenter.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.interactor.ChangeTeamName;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MyAccountPresenterImpl_Factory implements Factory<MyAccountPresenterImpl> {
  private final Provider<ChangeTeamName> changeTeamNameProvider;

  public MyAccountPresenterImpl_Factory(Provider<ChangeTeamName> changeTeamNameProvider) {
    this.changeTeamNameProvider = changeTeamNameProvider;
  }

  @Override
  public MyAccountPresenterImpl get() {
    return newInstance(changeTeamNameProvider.get());
  }

  public static MyAccountPresenterImpl_Factory create(
      Provider<ChangeTeamName> changeTeamNameProvider) {
    return new MyAccountPresenterImpl_Factory(changeTeamNameProvider);
  }

  public static MyAccountPresenterImpl newInstance(ChangeTeamName changeTeamName) {
    return new MyAccountPresenterImpl(changeTeamName);
  }
}
