/*
 * Supplies MorePresenter. Each get() takes a MorePresenterImpl from presenterProvider and passes
 * it to PresenterModule.provideMorePresenter, which returns it as the interface. No state beyond
 * the module and provider is held, so repeated get() calls repeat the lookup.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.presenter.MorePresenter;
import com.fennenex.core.myaccount.presenter.MorePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideMorePresenterFactory implements Factory<MorePresenter> {
    private final PresenterModule module;

    /**
     * Yields the concrete presenter that the module method widens to MorePresenter.
     */
    private final Provider<MorePresenterImpl> presenterProvider;

    public PresenterModule_ProvideMorePresenterFactory(PresenterModule module, Provider<MorePresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MorePresenter get() {
        return provideMorePresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideMorePresenterFactory create(PresenterModule module, Provider<MorePresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideMorePresenterFactory(module, presenterProvider);
    }

    public static MorePresenter provideMorePresenter(PresenterModule instance, MorePresenterImpl presenter) {
        // Fails with NullPointerException on a null from the module.
        return Preconditions.checkNotNullFromProvides(instance.provideMorePresenter(presenter));
    }
}
