/*
 * Binds LoginPresenter to LoginPresenterImpl for LoginActivityComponent; @LoginActivityScope ties
 * that binding to one instance per subcomponent, and Dagger builds the LoginPresenterImpl itself.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.core.login.login.Login;
import com.fennenex.core.login.login.presenter.LoginPresenter;
import com.fennenex.core.login.login.presenter.LoginPresenterImpl;
import com.fennenex.di.di2.scopes.LoginActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginActivityModule{
	/**
	 * Set once from the constructor argument and kept for the module's lifetime.
	 */
	private Login loginActivity;

	public LoginActivityModule(Login activity){
		this.loginActivity = activity;
	}

	@LoginActivityScope
	@Provides
	LoginPresenter provideLoginPresenter(LoginPresenterImpl presenter){
		return presenter;
	}
}
