/*
 * Dagger MembersInjector that fills MoreFragment's morePresenter field from a Provider. Each
 * injectMembers call takes a fresh get() from the provider and assigns it, which works because the
 * field is package-private and this class is in the same package.
 */
package com.fennenex.core.myaccount;

import com.fennenex.core.myaccount.presenter.MorePresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MoreFragment_MembersInjector implements MembersInjector<MoreFragment> {
  private final Provider<MorePresenter> morePresenterProvider;

  public MoreFragment_MembersInjector(Provider<MorePresenter> morePresenterProvider) {
    this.morePresenterProvider = morePresenterProvider;
  }

  public static MembersInjector<MoreFragment> create(
      Provider<MorePresenter> morePresenterProvider) {
    return new MoreFragment_MembersInjector(morePresenterProvider);
  }

  @Override
  public void injectMembers(MoreFragment instance) {
    injectMorePresenter(instance, morePresenterProvider.get());
  }

  public static void injectMorePresenter(MoreFragment instance, MorePresenter morePresenter) {
    instance.morePresenter = morePresenter;
  }
}
