/*
 * Builds MorePresenterImpl instances for dependency injection from four providers, one for each
 * interactor the presenter's constructor takes. get asks every provider for an instance on each
 * call and hands them to newInstance, so each call yields a new presenter. create is the static
 * way to build the factory itself.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.interactor.ChangeLanguage;
import com.fennenex.core.myaccount.interactor.ClearFacebookSession;
import com.fennenex.core.myaccount.interactor.DeleteAccount;
import com.fennenex.core.myaccount.interactor.DoLogout;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MorePresenterImpl_Factory implements Factory<MorePresenterImpl> {
  private final Provider<ChangeLanguage> changeLanguageProvider;

  private final Provider<DeleteAccount> deleteAccountProvider;

  private final Provider<DoLogout> doLogoutProvider;

  private final Provider<ClearFacebookSession> clearFacebookSessionProvider;

  public MorePresenterImpl_Factory(
      Provider<ChangeLanguage> changeLanguageProvider,
      Provider<DeleteAccount> deleteAccountProvider,
      Provider<DoLogout> doLogoutProvider,
      Provider<ClearFacebookSession> clearFacebookSessionProvider) {
    this.changeLanguageProvider = changeLanguageProvider;
    this.deleteAccountProvider = deleteAccountProvider;
    this.doLogoutProvider = doLogoutProvider;
    this.clearFacebookSessionProvider = clearFacebookSessionProvider;
  }

  @Override
  public MorePresenterImpl get() {
    // Provider order must match the constructor's parameter order: change language, delete
    // account, logout, clear Facebook session.
    return newInstance(
        changeLanguageProvider.get(),
        deleteAccountProvider.get(),
        doLogoutProvider.get(),
        clearFacebookSessionProvider.get());
  }

  public static MorePresenterImpl_Factory create(
      Provider<ChangeLanguage> changeLanguageProvider,
      Provider<DeleteAccount> deleteAccountProvider,
      Provider<DoLogout> doLogoutProvider,
      Provider<ClearFacebookSession> clearFacebookSessionProvider) {
    return new MorePresenterImpl_Factory(
        changeLanguageProvider, deleteAccountProvider, doLogoutProvider, clearFacebookSessionProvider);
  }

  public static MorePresenterImpl newInstance(
      ChangeLanguage changeLanguage,
      DeleteAccount deleteAccount,
      DoLogout doLogout,
      ClearFacebookSession clearFacebookSession) {
    return new MorePresenterImpl(
        changeLanguage, deleteAccount, doLogout, clearFacebookSession);
  }
}
