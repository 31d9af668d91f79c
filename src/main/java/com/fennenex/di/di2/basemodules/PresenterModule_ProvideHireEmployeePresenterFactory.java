/*
 * Provides HireEmployeePresenter on demand. get() fetches a HireEmployeePresenterImpl from the
 * stored provider and routes it through PresenterModule.provideHireEmployeePresenter, a
 * pass-through that returns the same object as the interface. The static provide method does the
 * module call and null check without a factory instance, for code that already holds the Impl.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideHireEmployeePresenterFactory implements Factory<HireEmployeePresenter> {
    private final PresenterModule module;
    private final Provider<HireEmployeePresenterImpl> presenterProvider;

    public PresenterModule_ProvideHireEmployeePresenterFactory(PresenterModule module, Provider<HireEmployeePresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public HireEmployeePresenter get() {
        return provideHireEmployeePresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideHireEmployeePresenterFactory create(PresenterModule module, Provider<HireEmployeePresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideHireEmployeePresenterFactory(module, presenterProvider);
    }

    public static HireEmployeePresenter provideHireEmployeePresenter(PresenterModule instance, HireEmployeePresenterImpl presenter) {
        // A null result here throws NullPointerException, so get() either returns a presenter or
        // fails.
        return Preconditions.checkNotNullFromProvides(instance.provideHireEmployeePresenter(presenter));
    }
}
