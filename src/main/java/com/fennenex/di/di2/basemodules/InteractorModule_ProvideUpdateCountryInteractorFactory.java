/*
 * Supplies UpdateCountry to the Dagger object graph. get() takes an UpdateCountryImpl from the
 * held provider and hands it, with the held InteractorModule, to the module's
 * provideUpdateCountryInteractor. Nothing is cached here, so every get() asks the provider again
 * and calls the module method again.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.UpdateCountry;
import com.fennenex.core.myaccount.interactor.UpdateCountryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideUpdateCountryInteractorFactory implements Factory<UpdateCountry> {
    private final InteractorModule module;
    private final Provider<UpdateCountryImpl> interactorProvider;

    public InteractorModule_ProvideUpdateCountryInteractorFactory(InteractorModule module, Provider<UpdateCountryImpl> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public UpdateCountry get() {
        return provideUpdateCountryInteractor(module, interactorProvider.get());
    }

    public static InteractorModule_ProvideUpdateCountryInteractorFactory create(InteractorModule module, Provider<UpdateCountryImpl> interactorProvider) {
        return new InteractorModule_ProvideUpdateCountryInteractorFactory(module, interactorProvider);
    }

    public static UpdateCountry provideUpdateCountryInteractor(InteractorModule instance, UpdateCountryImpl interactor) {
        // checkNotNullFromProvides throws NullPointerException if the module method returns null,
        // so callers never receive null from this factory.
        return Preconditions.checkNotNullFromProvides(instance.provideUpdateCountryInteractor(interactor));
    }
}
