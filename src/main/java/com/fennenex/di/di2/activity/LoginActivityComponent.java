/*
 * Declares a subcomponent, scoped with @LoginActivityScope and backed by LoginActivityModule,
 * whose only job is injecting a Login activity.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.core.login.login.Login;
import com.fennenex.di.di2.scopes.LoginActivityScope;

import dagger.Subcomponent;

@LoginActivityScope
@Subcomponent(modules = LoginActivityModule.class)
public interface LoginActivityComponent{
	void inject(Login activity);
}
