/*
 * Dagger factory for MainHeaderAnimator that takes the activity Context from a provider. get()
 * builds a new animator on every call, with no caching here. The static newInstance lets generated
 * code construct one directly from a known Context.
 */
package com.fennenex.commons.commonfragment.animators;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MainHeaderAnimator_Factory implements Factory<MainHeaderAnimator> {
  private final Provider<Context> activityContextProvider;

  public MainHeaderAnimator_Factory(Provider<Context> activityContextProvider) {
    this.activityContextProvider = activityContextProvider;
  }

  @Override
  public MainHeaderAnimator get() {
    // The Context provider is queried on every call, and each call returns a separate animator.
    return newInstance(activityContextProvider.get());
  }

  public static MainHeaderAnimator_Factory create(Provider<Context> activityContextProvider) {
    return new MainHeaderAnimator_Factory(activityContextProvider);
  }

  public static MainHeaderAnimator newInstance(Context activityContext) {
    return new MainHeaderAnimator(activityContext);
  }
}
