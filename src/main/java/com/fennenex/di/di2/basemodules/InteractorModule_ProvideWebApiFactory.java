/*
 * Builds the WebApi from a Context. get() reads the Context from contextProvider and calls
 * InteractorModule.provideWebApi with it. No instance is kept, so the module method runs again on
 * every get(), and any sharing of one WebApi depends on that method.
 */
package com.fennenex.di.di2.basemodules;

import android.content.Context;

import com.fennenex.webapi.WebApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorModule_ProvideWebApiFactory implements Factory<WebApi> {
    private final InteractorModule module;
    private final Provider<Context> contextProvider;

    public InteractorModule_ProvideWebApiFactory(InteractorModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public WebApi get() {
        return provideWebApi(module, contextProvider.get());
    }

    public static InteractorModule_ProvideWebApiFactory create(InteractorModule module, Provider<Context> contextProvider) {
        return new InteractorModule_ProvideWebApiFactory(module, contextProvider);
    }

    public static WebApi provideWebApi(InteractorModule instance, Context context) {
        // A null WebApi from the module causes NullPointerException here.
        return Preconditions.checkNotNullFromProvides(instance.provideWebApi(context));
    }
}
