/*
 * Supplies activity-scoped Dagger bindings: Context resolves to the CommonActivity passed to the
 * constructor and AudioController to FMAudioController. HeaderAnimator resolves to
 * MainHeaderAnimator or SecondaryHeaderAnimator, depending on whether the injection site carries
 * @MainHeader or @SecondaryHeader. Because the implementations arrive as method parameters, Dagger
 * constructs them itself.
 */
package com.fennenex.di.di2.activity;

import android.content.Context;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator;
import com.fennenex.commons.commonfragment.animators.SecondaryHeaderAnimator;
import com.fennenex.controllers.audio.AudioController;
import com.fennenex.controllers.audio.FMAudioController;
import com.fennenex.di.di2.scopes.ActivityScope;
import com.fennenex.di.qualifiers.MainHeader;
import com.fennenex.di.qualifiers.SecondaryHeader;

import dagger.Module;
import dagger.Provides;

@Module
public class CommonActivityModule{
	/**
	 * Set once at construction and returned as the Context binding by provideActivityContext.
	 */
	private CommonActivity commonActivity;

	public CommonActivityModule(CommonActivity commonActivity){
		this.commonActivity = commonActivity;
	}

	@ActivityScope
	@Provides
	Context provideActivityContext(){
		return commonActivity;
	}

	@ActivityScope
	@Provides
	AudioController provideAudioController(FMAudioController audioController){
		return audioController;
	}

	/**
	 * Without the qualifiers the two HeaderAnimator providers would clash as duplicate bindings of
	 * the same type.
	 */
	@ActivityScope
	@MainHeader
	@Provides
	HeaderAnimator provideMainHeaderAnimator(MainHeaderAnimator mainHeaderAnimator){
		return mainHeaderAnimator;
	}

	@ActivityScope
	@SecondaryHeader
	@Provides
	HeaderAnimator provideSecondaryHeaderAnimator(SecondaryHeaderAnimator secondaryHeaderAnimator){
		return secondaryHeaderAnimator;
	}
}
