/*
 * Turns LoginActivityModule.provideLoginPresenter into a Dagger Factory for LoginPresenter. Every
 * get() fetches a LoginPresenterImpl from presenterProvider and passes it through the module
 * method, which returns it as is; checkNotNullFromProvides throws on null. No instance is kept
 * here, so reuse within the login scope depends on whatever wraps this factory.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.core.login.login.presenter.LoginPresenter;
import com.fennenex.core.login.login.presenter.LoginPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LoginActivityModule_ProvideLoginPresenterFactory implements Factory<LoginPresenter> {
  private final LoginActivityModule module;

  private final Provider<LoginPresenterImpl> presenterProvider;

  public LoginActivityModule_ProvideLoginPresenterFactory(LoginActivityModule module,
      Provider<LoginPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public LoginPresenter get() {
    return provideLoginPresenter(module, presenterProvider.get());
  }

  public static LoginActivityModule_ProvideLoginPresenterFactory create(LoginActivityModule module,
      Provider<LoginPresenterImpl> presenterProvider) {
    return new LoginActivityModule_ProvideLoginPresenterFactory(module, presenterProvider);
  }

  /**
   * Static form for when a LoginPresenterImpl already exists, skipping presenterProvider.
   */
  public static LoginPresenter provideLoginPresenter(LoginActivityModule instance,
      LoginPresenterImpl presenter) {
    return Preconditions.checkNotNullFromProvides(instance.provideLoginPresenter(presenter));
  }
}
