/*
 * Builds ConnectPresenterImpl instances for Dagger. It keeps one Provider for each constructor
 * argument, and get pulls a value from every provider and passes them to newInstance in the
 * constructor's order. create wraps the given providers in a factory, while newInstance builds a
 * presenter straight from ready dependencies.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLogin;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraph;
import com.fennenex.core.myaccount.interactor.ValidateMail;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ConnectPresenterImpl_Factory implements Factory<ConnectPresenterImpl> {
  private final Provider<UpdateFtbGraph> updateFtbGraphProvider;

  private final Provider<DoFtbAccountLogin> doFtbAccountLoginProvider;

  private final Provider<DoFbAccountLogin> doFbAccountLoginProvider;

  private final Provider<ValidateMail> validateMailProvider;

  public ConnectPresenterImpl_Factory(Provider<UpdateFtbGraph> updateFtbGraphProvider,
      Provider<DoFtbAccountLogin> doFtbAccountLoginProvider,
      Provider<DoFbAccountLogin> doFbAccountLoginProvider,
      Provider<ValidateMail> validateMailProvider) {
    this.updateFtbGraphProvider = updateFtbGraphProvider;
    this.doFtbAccountLoginProvider = doFtbAccountLoginProvider;
    this.doFbAccountLoginProvider = doFbAccountLoginProvider;
    this.validateMailProvider = validateMailProvider;
  }

  @Override
  public ConnectPresenterImpl get() {
    // Each call builds a new presenter; whether its dependencies are new as well depends on how
    // the providers are scoped.
    return newInstance(updateFtbGraphProvider.get(), doFtbAccountLoginProvider.get(), doFbAccountLoginProvider.get(), validateMailProvider.get());
  }

  public static ConnectPresenterImpl_Factory create(Provider<UpdateFtbGraph> updateFtbGraphProvider,
      Provider<DoFtbAccountLogin> doFtbAccountLoginProvider,
      Provider<DoFbAccountLogin> doFbAccountLoginProvider,
      Provider<ValidateMail> validateMailProvider) {
    return new ConnectPresenterImpl_Factory(updateFtbGraphProvider, doFtbAccountLoginProvider, doFbAccountLoginProvider, validateMailProvider);
  }

  /**
   * Arguments follow the presenter constructor's order: graph update, Ftb account login, Facebook
   * login, then mail validation.
   */
  public static ConnectPresenterImpl newInstance(UpdateFtbGraph updateFtbGraph,
      DoFtbAccountLogin doFtbAccountLogin, DoFbAccountLogin doFbAccountLogin,
      ValidateMail validateMail) {
    return new ConnectPresenterImpl(updateFtbGraph, doFtbAccountLogin, doFbAccountLogin, validateMail);
  }
}
