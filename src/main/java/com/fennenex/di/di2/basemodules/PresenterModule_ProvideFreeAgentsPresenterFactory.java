/*
 * Resolves FreeAgentsPresenter by taking a FreeAgentsPresenterImpl from presenterProvider and
 * passing it through PresenterModule.provideFreeAgentsPresenter, which hands it back as the
 * interface type. create() and the constructor both just store the module and provider, so work
 * happens only when get() is called.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideFreeAgentsPresenterFactory implements Factory<FreeAgentsPresenter> {
    private final PresenterModule module;
    private final Provider<FreeAgentsPresenterImpl> presenterProvider;

    public PresenterModule_ProvideFreeAgentsPresenterFactory(PresenterModule module, Provider<FreeAgentsPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FreeAgentsPresenter get() {
        // Each call repeats the provider lookup, so this factory retains no presenter.
        return provideFreeAgentsPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideFreeAgentsPresenterFactory create(PresenterModule module, Provider<FreeAgentsPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideFreeAgentsPresenterFactory(module, presenterProvider);
    }

    public static FreeAgentsPresenter provideFreeAgentsPresenter(PresenterModule instance, FreeAgentsPresenterImpl presenter) {
        // A null from the module fails fast here.
        return Preconditions.checkNotNullFromProvides(instance.provideFreeAgentsPresenter(presenter));
    }
}
