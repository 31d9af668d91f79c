/*
 * Provides ValidateMail by asking interactorProvider for a ValidateMailImpl on each get() and
 * passing it to InteractorModule.provideValidateMailInteractor. The module and provider are fixed
 * at construction and no result is stored, so the factory is a thin step between the
 * implementation's provider and the interface it is bound to.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.myaccount.interactor.ValidateMail;
import com.fennenex.core.myaccount.interactor.ValidateMailImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideValidateMailInteractorFactory implements Factory<ValidateMail> {
    private final InteractorModule module;
    private final Provider<ValidateMailImpl> interactorProvider;

    public InteractorModule_ProvideValidateMailInteractorFactory(InteractorModule module, Provider<ValidateMailImpl> interactorProvider) {
        this.module = module;
        this.interactorProvider = interactorProvider;
    }

    @Override
    public ValidateMail get() {
        return provideValidateMailInteractor(module, interactorProvider.get());
    }

    public static InteractorModule_ProvideValidateMailInteractorFactory create(InteractorModule module, Provider<ValidateMailImpl> interactorProvider) {
        return new InteractorModule_ProvideValidateMailInteractorFactory(module, interactorProvider);
    }

    public static ValidateMail provideValidateMailInteractor(InteractorModule instance, ValidateMailImpl interactor) {
        // Throws NullPointerException if the module hands back null instead of a ValidateMail.
        return Preconditions.checkNotNullFromProvides(instance.provideValidateMailInteractor(interactor));
    }
}
