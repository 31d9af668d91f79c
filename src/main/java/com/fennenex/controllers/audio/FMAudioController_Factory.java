/*
 * Builds FMAudioController instances for Dagger. get() asks the Context Provider for a Context on
 * each call and passes it to newInstance; create wraps a Provider, and newInstance can build
 * directly from any Context.
 */
package com.fennenex.controllers.audio;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FMAudioController_Factory implements Factory<FMAudioController> {
  private final Provider<Context> contextProvider;

  public FMAudioController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FMAudioController get() {
    return newInstance(contextProvider.get());
  }

  public static FMAudioController_Factory create(Provider<Context> contextProvider) {
    return new FMAudioController_Factory(contextProvider);
  }

  public static FMAudioController newInstance(Context context) {
    return new FMAudioController(context);
  }
}
