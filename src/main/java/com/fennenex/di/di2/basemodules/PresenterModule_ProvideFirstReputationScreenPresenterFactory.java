/*
 * Supplies FirstReputationScreenPresenter. On each get() the factory asks presenterProvider for a
 * FirstReputationScreenPresenterImpl, passes it to
 * PresenterModule.provideFirstReputationScreenPresenter and returns the result after a null check.
 * The module method returns its argument, so callers see the provider's object, typed as the
 * interface.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideFirstReputationScreenPresenterFactory implements Factory<FirstReputationScreenPresenter> {
    private final PresenterModule module;

    /**
     * This is resolved anew on every get(), and the class keeps no presenter of its own.
     */
    private final Provider<FirstReputationScreenPresenterImpl> presenterProvider;

    public PresenterModule_ProvideFirstReputationScreenPresenterFactory(PresenterModule module, Provider<FirstReputationScreenPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public FirstReputationScreenPresenter get() {
        return provideFirstReputationScreenPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideFirstReputationScreenPresenterFactory create(PresenterModule module, Provider<FirstReputationScreenPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideFirstReputationScreenPresenterFactory(module, presenterProvider);
    }

    public static FirstReputationScreenPresenter provideFirstReputationScreenPresenter(PresenterModule instance, FirstReputationScreenPresenterImpl presenter) {
        // checkNotNullFromProvides converts a null here into a NullPointerException instead of
        // returning null.
        return Preconditions.checkNotNullFromProvides(instance.provideFirstReputationScreenPresenter(presenter));
    }
}
