/*
 * Produces a UserCodeManager from an Android Context. get() obtains the Context from
 * contextProvider and passes it to InteractorModule.provideUserCodeManager, which builds the
 * result. No instance is held here, so each get() repeats both steps.
 */
package com.fennenex.di.di2.basemodules;

import android.content.Context;

import com.fennenex.webapi.managers.UserCodeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideUserCodeManagerFactory implements Factory<UserCodeManager> {
    private final InteractorModule module;

    private final Provider<Context> contextProvider;

    public InteractorModule_ProvideUserCodeManagerFactory(InteractorModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public UserCodeManager get() {
        return provideUserCodeManager(module, contextProvider.get());
    }

    public static InteractorModule_ProvideUserCodeManagerFactory create(InteractorModule module, Provider<Context> contextProvider) {
        return new InteractorModule_ProvideUserCodeManagerFactory(module, contextProvider);
    }

    public static UserCodeManager provideUserCodeManager(InteractorModule instance, Context context) {
        // The static form lets a component call the module step with a Context it already holds,
        // and a null result raises NullPointerException.
        return Preconditions.checkNotNullFromProvides(instance.provideUserCodeManager(context));
    }
}
