/*
 * Adapts CommonActivityModule.provideSecondaryHeaderAnimator into a Dagger Factory for the
 * HeaderAnimator binding that the module marks @SecondaryHeader. get() pulls a
 * SecondaryHeaderAnimator from headerAnimatorProvider and passes it to the module, which returns
 * it unchanged; checkNotNullFromProvides throws if the result is null. The factory keeps no
 * instance, so each get() asks the provider again.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.commons.commonfragment.animators.SecondaryHeaderAnimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CommonActivityModule_ProvideSecondaryHeaderAnimatorFactory implements Factory<HeaderAnimator> {
  private final CommonActivityModule module;

  private final Provider<SecondaryHeaderAnimator> headerAnimatorProvider;

  public CommonActivityModule_ProvideSecondaryHeaderAnimatorFactory(CommonActivityModule module,
      Provider<SecondaryHeaderAnimator> headerAnimatorProvider) {
    this.module = module;
    this.headerAnimatorProvider = headerAnimatorProvider;
  }

  @Override
  public HeaderAnimator get() {
    return provideSecondaryHeaderAnimator(module, headerAnimatorProvider.get());
  }

  public static CommonActivityModule_ProvideSecondaryHeaderAnimatorFactory create(
      CommonActivityModule module, Provider<SecondaryHeaderAnimator> headerAnimatorProvider) {
    return new CommonActivityModule_ProvideSecondaryHeaderAnimatorFactory(module, headerAnimatorProvider);
  }

  /**
   * Static form for when a SecondaryHeaderAnimator already exists, skipping the provider entirely.
   */
  public static HeaderAnimator provideSecondaryHeaderAnimator(CommonActivityModule instance,
      SecondaryHeaderAnimator secondaryHeaderAnimator) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecondaryHeaderAnimator(secondaryHeaderAnimator));
  }
}
