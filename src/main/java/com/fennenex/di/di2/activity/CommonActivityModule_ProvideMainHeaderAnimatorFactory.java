/*
 * Adapts CommonActivityModule.provideMainHeaderAnimator into a Dagger Factory for the
 * HeaderAnimator binding that the module marks @MainHeader. get() pulls a MainHeaderAnimator from
 * headerAnimatorProvider and hands it to the module, which returns it unchanged;
 * checkNotNullFromProvides throws if the result is null. Nothing is cached here, so each get()
 * asks the provider again.
 */
package com.fennenex.di.di2.activity;

import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CommonActivityModule_ProvideMainHeaderAnimatorFactory implements Factory<HeaderAnimator> {
  private final CommonActivityModule module;

  private final Provider<MainHeaderAnimator> headerAnimatorProvider;

  public CommonActivityModule_ProvideMainHeaderAnimatorFactory(CommonActivityModule module,
      Provider<MainHeaderAnimator> headerAnimatorProvider) {
    this.module = module;
    this.headerAnimatorProvider = headerAnimatorProvider;
  }

  @Override
  public HeaderAnimator get() {
    return provideMainHeaderAnimator(module, headerAnimatorProvider.get());
  }

  public static CommonActivityModule_ProvideMainHeaderAnimatorFactory create(
      CommonActivityModule module, Provider<MainHeaderAnimator> headerAnimatorProvider) {
    return new CommonActivityModule_ProvideMainHeaderAnimatorFactory(module, headerAnimatorProvider);
  }

  /**
   * Static form for when a MainHeaderAnimator is already at hand, skipping the provider.
   */
  public static HeaderAnimator provideMainHeaderAnimator(CommonActivityModule instance,
      MainHeaderAnimator mainHeaderAnimator) {
    return Preconditions.checkNotNullFromProvides(instance.provideMainHeaderAnimator(mainHeaderAnimator));
  }
}
