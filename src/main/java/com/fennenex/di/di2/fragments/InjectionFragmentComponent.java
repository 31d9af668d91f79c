/*
 * Declares the fragment-scoped Dagger component for the account fragments. It depends on
 * ApplicationComponent for the executor and main-thread objects and uses InteractorModule and
 * PresenterModule for its bindings. Dagger generates DaggerInjectionFragmentComponent from this
 * declaration.
 */
package com.fennenex.di.di2.fragments;

import com.fennenex.core.myaccount.ConnectFragment;
import com.fennenex.core.myaccount.MoreFragment;
import com.fennenex.core.myaccount.MyDataFragment;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.basemodules.InteractorModule;
import com.fennenex.di.di2.basemodules.PresenterModule;
import com.fennenex.di.di2.scopes.FragmentScope;

import dagger.Component;

@FragmentScope
@Component(
        dependencies = ApplicationComponent.class,
        modules = {InteractorModule.class, PresenterModule.class}
)
public interface InjectionFragmentComponent {
    // Each inject fills only the fields declared on the given fragment type.
    void inject(ConnectFragment connectFragment);

    void inject(MoreFragment moreFragment);

    void inject(MyDataFragment myDataFragment);
}
