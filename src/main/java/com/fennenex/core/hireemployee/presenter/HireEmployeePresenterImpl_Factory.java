/*
 * Supplies HireEmployeePresenterImpl instances for injection: get asks both providers for the
 * interactors and builds a new presenter through newInstance, so each call yields a separate
 * presenter holding whatever the providers return.
 */
package com.fennenex.core.hireemployee.presenter;

import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHire;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HireEmployeePresenterImpl_Factory implements Factory<HireEmployeePresenterImpl> {
  private final Provider<Hire> hireProvider;

  private final Provider<LoadEmployeesToHire> loadEmployeesToHireProvider;

  public HireEmployeePresenterImpl_Factory(Provider<Hire> hireProvider,
      Provider<LoadEmployeesToHire> loadEmployeesToHireProvider) {
    this.hireProvider = hireProvider;
    this.loadEmployeesToHireProvider = loadEmployeesToHireProvider;
  }

  @Override
  public HireEmployeePresenterImpl get() {
    // Arguments are passed in the constructor's order, hire first.
    return newInstance(hireProvider.get(), loadEmployeesToHireProvider.get());
  }

  public static HireEmployeePresenterImpl_Factory create(Provider<Hire> hireProvider,
      Provider<LoadEmployeesToHire> loadEmployeesToHireProvider) {
    return new HireEmployeePresenterImpl_Factory(hireProvider, loadEmployeesToHireProvider);
  }

  /**
   * Builds a presenter directly from interactors already in hand, without any provider.
   */
  public static HireEmployeePresenterImpl newInstance(Hire hire,
      LoadEmployeesToHire loadEmployeesToHire) {
    return new HireEmployeePresenterImpl(hire, loadEmployeesToHire);
  }
}
