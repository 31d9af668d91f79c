/*
 * Dagger members injector for ConnectFragment: injectMembers takes one ConnectPresenter from the
 * provider and assigns it to the fragment's field through the static helper.
 */
package com.fennenex.core.myaccount;

import com.fennenex.core.myaccount.presenter.ConnectPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Sets ConnectFragment's package-private presenter field.
 */
public final class ConnectFragment_MembersInjector implements MembersInjector<ConnectFragment> {
  private final Provider<ConnectPresenter> connectPresenterProvider;

  public ConnectFragment_MembersInjector(Provider<ConnectPresenter> connectPresenterProvider) {
    this.connectPresenterProvider = connectPresenterProvider;
  }

  public static MembersInjector<ConnectFragment> create(
      Provider<ConnectPresenter> connectPresenterProvider) {
    return new ConnectFragment_MembersInjector(connectPresenterProvider);
  }

  @Override
  public void injectMembers(ConnectFragment instance) {
    injectConnectPresenter(instance, connectPresenterProvider.get());
  }

  public static void injectConnectPresenter(ConnectFragment instance,
      ConnectPresenter connectPresenter) {
    // A direct field write, possible because the field is package-private and this class shares
    // its package.
    instance.connectPresenter = connectPresenter;
  }
}
