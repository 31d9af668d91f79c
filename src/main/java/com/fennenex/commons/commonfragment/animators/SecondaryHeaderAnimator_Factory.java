/*
 * Creates SecondaryHeaderAnimator instances for Dagger. Each get call pulls a Context from the
 * provider and passes it to newInstance, so every call yields a new animator. create only wraps
 * the provider.
 */
package com.fennenex.commons.commonfragment.animators;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecondaryHeaderAnimator_Factory implements Factory<SecondaryHeaderAnimator> {
  private final Provider<Context> activityContextProvider;

  public SecondaryHeaderAnimator_Factory(Provider<Context> activityContextProvider) {
    this.activityContextProvider = activityContextProvider;
  }

  @Override
  public SecondaryHeaderAnimator get() {
    return newInstance(activityContextProvider.get());
  }

  public static SecondaryHeaderAnimator_Factory create(Provider<Context> activityContextProvider) {
    return new SecondaryHeaderAnimator_Factory(activityContextProvider);
  }

  public static SecondaryHeaderAnimator newInstance(Context activityContext) {
    return new SecondaryHeaderAnimator(activityContext);
  }
}
