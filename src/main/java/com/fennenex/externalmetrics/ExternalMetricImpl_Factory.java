/*
 * Builds ExternalMetricImpl for Dagger: get takes a fresh Context from the provider and constructs
 * a new instance on each call, create wraps a provider in a factory, and newInstance constructs
 * directly from a Context.
 */
package com.fennenex.externalmetrics;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExternalMetricImpl_Factory implements Factory<ExternalMetricImpl> {
  private final Provider<Context> contextProvider;

  public ExternalMetricImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExternalMetricImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ExternalMetricImpl_Factory create(Provider<Context> contextProvider) {
    return new ExternalMetricImpl_Factory(contextProvider);
  }

  public static ExternalMetricImpl newInstance(Context context) {
    return new ExternalMetricImpl(context);
  }
}
