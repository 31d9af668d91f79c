/*
 * Dagger factory for MyDataPresenterImpl: get asks the provider for an UpdateCountry on every call
 * and builds a new presenter, so nothing is cached here. create wraps a provider in a factory.
 * newInstance builds a presenter straight from an UpdateCountry, without a provider.
 */
package com.fennenex.core.myaccount.presenter;

import com.fennenex.core.myaccount.interactor.UpdateCountry;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Each get creates a new MyDataPresenterImpl with an UpdateCountry taken from the provider.
 */
public final class MyDataPresenterImpl_Factory implements Factory<MyDataPresenterImpl> {
  private final Provider<UpdateCountry> updateCountryProvider;

  public MyDataPresenterImpl_Factory(Provider<UpdateCountry> updateCountryProvider) {
    this.updateCountryProvider = updateCountryProvider;
  }

  @Override
  public MyDataPresenterImpl get() {
    return newInstance(updateCountryProvider.get());
  }

  public static MyDataPresenterImpl_Factory create(Provider<UpdateCountry> updateCountryProvider) {
    return new MyDataPresenterImpl_Factory(updateCountryProvider);
  }

  public static MyDataPresenterImpl newInstance(UpdateCountry updateCountry) {
    return new MyDataPresenterImpl(updateCountry);
  }
}
