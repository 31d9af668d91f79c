package com.fennenex.core.myaccount;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fennenex.FMApplication;
import com.fennenex.di.di2.fragments.DaggerInjectionFragmentComponent;
import com.fennenex.di.di2.fragments.InjectionFragmentComponent;

/**
 * Base of the my-account pages: builds the InjectionFragmentComponent and lets the page inject
 * itself before its own onCreate code runs.
 */
public abstract class InjectionFragment extends Fragment {
    protected InjectionFragmentComponent injectionFragmentComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FMApplication application = (FMApplication) requireActivity().getApplication();
        injectionFragmentComponent = DaggerInjectionFragmentComponent.builder()
                .applicationComponent(application.getApplicationComponent())
                .build();
        injectCustomDependencies();
    }

    protected abstract void injectCustomDependencies();
}
