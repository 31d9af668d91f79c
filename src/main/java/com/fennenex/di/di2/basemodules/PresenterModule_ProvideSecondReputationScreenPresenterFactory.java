/*
 * Provides SecondReputationScreenPresenter. On each get() it fetches a
 * SecondReputationScreenPresenterImpl from presenterProvider, hands it to
 * PresenterModule.provideSecondReputationScreenPresenter and returns the result after a null
 * check. The module method returns its argument, so the caller gets the provider's object typed as
 * the interface, and this factory stores no presenter of its own.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideSecondReputationScreenPresenterFactory implements Factory<SecondReputationScreenPresenter> {
    private final PresenterModule module;
    private final Provider<SecondReputationScreenPresenterImpl> presenterProvider;

    public PresenterModule_ProvideSecondReputationScreenPresenterFactory(PresenterModule module, Provider<SecondReputationScreenPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public SecondReputationScreenPresenter get() {
        return provideSecondReputationScreenPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideSecondReputationScreenPresenterFactory create(PresenterModule module, Provider<SecondReputationScreenPresenterImpl> presenterProvider) {
        // create() and the constructor are equivalent, and neither calls the provider, so no
        // presenter is built until get().
        return new PresenterModule_ProvideSecondReputationScreenPresenterFactory(module, presenterProvider);
    }

    public static SecondReputationScreenPresenter provideSecondReputationScreenPresenter(PresenterModule instance, SecondReputationScreenPresenterImpl presenter) {
        // Throws NullPointerException rather than returning null.
        return Preconditions.checkNotNullFromProvides(instance.provideSecondReputationScreenPresenter(presenter));
    }
}
