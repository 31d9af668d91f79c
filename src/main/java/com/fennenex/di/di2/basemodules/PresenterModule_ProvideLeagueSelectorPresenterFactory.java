/*
 * Hands out LeagueSelectorPresenter. get() obtains a LeagueSelectorPresenterImpl from
 * presenterProvider, and PresenterModule.provideLeagueSelectorPresenter returns it unchanged as
 * the interface. The factory stores only the module and provider given at construction or through
 * create(), and holds no presenter, so each get() reflects whatever the provider gives at that
 * moment.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenter;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideLeagueSelectorPresenterFactory implements Factory<LeagueSelectorPresenter> {
    private final PresenterModule module;
    private final Provider<LeagueSelectorPresenterImpl> presenterProvider;

    public PresenterModule_ProvideLeagueSelectorPresenterFactory(PresenterModule module, Provider<LeagueSelectorPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public LeagueSelectorPresenter get() {
        return provideLeagueSelectorPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideLeagueSelectorPresenterFactory create(PresenterModule module, Provider<LeagueSelectorPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideLeagueSelectorPresenterFactory(module, presenterProvider);
    }

    public static LeagueSelectorPresenter provideLeagueSelectorPresenter(PresenterModule instance, LeagueSelectorPresenterImpl presenter) {
        // checkNotNullFromProvides raises NullPointerException when the module yields null, so
        // this method never returns null.
        return Preconditions.checkNotNullFromProvides(instance.provideLeagueSelectorPresenter(presenter));
    }
}
