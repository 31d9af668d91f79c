/*
 * Supplies MyDataPresenter. get() asks presenterProvider for a MyDataPresenterImpl and passes it,
 * with the stored module, to PresenterModule.provideMyDataPresenter, which returns its argument as
 * the interface. The factory only forwards and keeps no presenter between calls.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.presenter.MyDataPresenter;
import com.fennenex.core.myaccount.presenter.MyDataPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideMyDataPresenterFactory implements Factory<MyDataPresenter> {
    private final PresenterModule module;
    private final Provider<MyDataPresenterImpl> presenterProvider;

    public PresenterModule_ProvideMyDataPresenterFactory(PresenterModule module, Provider<MyDataPresenterImpl> presenterProvider) {
        this.module = module;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MyDataPresenter get() {
        // The provider runs first, then the module, because the Impl must exist before the module
        // method can widen it.
        return provideMyDataPresenter(module, presenterProvider.get());
    }

    public static PresenterModule_ProvideMyDataPresenterFactory create(PresenterModule module, Provider<MyDataPresenterImpl> presenterProvider) {
        return new PresenterModule_ProvideMyDataPresenterFactory(module, presenterProvider);
    }

    public static MyDataPresenter provideMyDataPresenter(PresenterModule instance, MyDataPresenterImpl presenter) {
        // A null from the module becomes a NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideMyDataPresenter(presenter));
    }
}
