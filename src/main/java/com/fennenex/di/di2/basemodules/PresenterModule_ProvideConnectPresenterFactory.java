/*
 * Serves ConnectPresenter on request. get() pulls a ConnectPresenterImpl from presenterProvider
 * and runs it through PresenterModule.provideConnectPresenter, which returns that same object as
 * the interface. Because the module method is a pass-through, get() returns exactly what the
 * provider returned, fresh or shared as that provider decides.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.presenter.ConnectPresenter;
import com.fennenex.core.myaccount.presenter.ConnectPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideConnectPresenterFactory implements Factory<ConnectPresenter> {
    private final PresenterModule module;
    private final Provider<ConnectPresenterImpl> presenterProvider;

    public PresenterModule_ProvideConnectPresenterFactory(PresenterModule module, Provider<ConnectPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public ConnectPresenter get() {
        return provideConnectPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideConnectPresenterFactory create(PresenterModule module, Provider<ConnectPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideConnectPresenterFactory(module, presenterProvider);
    }

    public static ConnectPresenter provideConnectPresenter(PresenterModule instance, ConnectPresenterImpl presenter) {
        // Throws NullPointerException if a null presenter comes through the module.
        return Preconditions.checkNotNullFromProvides(instance.provideConnectPresenter(presenter));
    }
}
