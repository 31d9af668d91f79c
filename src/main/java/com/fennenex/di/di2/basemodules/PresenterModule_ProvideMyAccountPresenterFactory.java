/*
 * Resolves MyAccountPresenter. get() pulls a MyAccountPresenterImpl from presenterProvider and
 * runs it through PresenterModule.provideMyAccountPresenter, which returns the same object as the
 * interface type. Nothing is cached here, so the provider alone decides whether two injections
 * share one presenter.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.presenter.MyAccountPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideMyAccountPresenterFactory implements Factory<MyAccountPresenter> {
    private final PresenterModule module;

    private final Provider<MyAccountPresenterImpl> presenterProvider;

    public PresenterModule_ProvideMyAccountPresenterFactory(PresenterModule module, Provider<MyAccountPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MyAccountPresenter get() {
        return provideMyAccountPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideMyAccountPresenterFactory create(PresenterModule module, Provider<MyAccountPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideMyAccountPresenterFactory(module, presenterProvider);
    }

    public static MyAccountPresenter provideMyAccountPresenter(PresenterModule instance, MyAccountPresenterImpl presenter) {
        // The module call is wrapped in a null check that throws NullPointerException instead of
        // returning null, for both get() and direct static callers.
        return Preconditions.checkNotNullFromProvides(instance.provideMyAccountPresenter(presenter));
    }
}
