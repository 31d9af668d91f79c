/*
 * Binds the UpdateFtbGraph interface for injection. Each get() fetches an UpdateFtbGraphImpl from
 * interactorProvider, passes it through InteractorModule.provideUpdateFtbGraphInteractor and
 * returns that method's result. The factory keeps no instance of its own, so whether repeated
 * calls share one object depends only on what the provider and the module method return.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.UpdateFtbGraph;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraphImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideUpdateFtbGraphInteractorFactory implements Factory<UpdateFtbGraph> {
    private final InteractorModule module;
    private final Provider<UpdateFtbGraphImpl> interactorProvider;

    public InteractorModule_ProvideUpdateFtbGraphInteractorFactory(InteractorModule module, Provider<UpdateFtbGraphImpl> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public UpdateFtbGraph get() {
        return provideUpdateFtbGraphInteractor(module, interactorProvider.get());
    }

    public static InteractorModule_ProvideUpdateFtbGraphInteractorFactory create(InteractorModule module, Provider<UpdateFtbGraphImpl> interactorProvider) {
        return new InteractorModule_ProvideUpdateFtbGraphInteractorFactory(module, interactorProvider);
    }

    public static UpdateFtbGraph provideUpdateFtbGraphInteractor(InteractorModule instance, UpdateFtbGraphImpl interactor) {
        // A null from the module method is turned into a NullPointerException here rather than
        // being injected.
        return Preconditions.checkNotNullFromProvides(instance.provideUpdateFtbGraphInteractor(interactor));
    }
}
