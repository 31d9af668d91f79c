/*
 * Declares an activity-scoped Dagger component that draws on ApplicationComponent plus
 * CommonActivityModule, InteractorModule and PresenterModule. Its inject methods fill the fields
 * of the listed activities, it hands out LoginActivityComponent instances built from a
 * LoginActivityModule, and it exposes the activity Context.
 */
package com.fennenex.di.di2.activity;

import android.content.Context;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.crashreport.CrashReport;
import com.fennenex.core.leagueselector.LeagueSelector;
import com.fennenex.core.login.signupanimation.SignUpAnimationActivity;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.basemodules.InteractorModule;
import com.fennenex.di.di2.basemodules.PresenterModule;
import com.fennenex.di.di2.fragments.CommonFragmentComponent;
import com.fennenex.di.di2.scopes.ActivityScope;

import dagger.Component;

@ActivityScope
@Component(dependencies = ApplicationComponent.class, modules = {
		CommonActivityModule.class, InteractorModule.class, PresenterModule.class
})
public interface CommonActivityComponent{
	void inject(SignUpAnimationActivity activity);
	void inject(CommonActivity activity);
	void inject(CrashReport activity);
	void inject(LeagueSelector activity);
	void inject(MainActivity activity);

	CommonFragmentComponent commonFragmentComponent();
	// Each call builds a new LoginActivityComponent that sees this component's bindings plus those
	// of the given module.
	LoginActivityComponent loginActivityComponent(LoginActivityModule module);

	Context provideContext();
}
