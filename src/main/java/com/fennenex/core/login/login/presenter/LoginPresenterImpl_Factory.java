/*
 * Dagger Factory that builds LoginPresenterImpl from seven providers, one for each constructor
 * argument. create wraps the providers in a factory. get then resolves every provider on each call
 * and builds a new presenter through newInstance, which forwards to the constructor that has no
 * public modifier. Provider and parameter order must match that constructor's order, since the
 * arguments are passed by position.
 */
package com.fennenex.core.login.login.presenter;

import com.fennenex.core.login.login.interactor.DoAnonymousSignUp;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUp;
import com.fennenex.core.login.login.interactor.DoFacebookSignUp;
import com.fennenex.core.login.login.interactor.LoadGameConfiguration;
import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.interactor.SetManagerName;
import com.fennenex.externalmetrics.ExternalMetric;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LoginPresenterImpl_Factory implements Factory<LoginPresenterImpl> {

    /**
     * Held until get is called; nothing is resolved when the factory is built, so the dependencies
     * are looked up separately for each presenter.
     */
    private final Provider<DoAnonymousSignUp> anonymousSignUpInteractorProvider;
    private final Provider<DoFacebookSignUp> facebookSignUpInteractorProvider;
    private final Provider<DoFTBAccountSignUp> ftbSignUpInteractorProvider;
    private final Provider<LoadGameConfiguration> loadGameConfigurationProvider;
    private final Provider<SetManagerName> setManagerNameInteractorProvider;
    private final Provider<SelectTeam> selectTeamInteractorProvider;
    private final Provider<ExternalMetric> externalMetricProvider;

    /**
     * Stores the providers exactly as given; no null checks are made here, so a missing provider
     * only fails when get calls it.
     */
    public LoginPresenterImpl_Factory(Provider<DoAnonymousSignUp> anonymousSignUpInteractorProvider,
                                      Provider<DoFacebookSignUp> facebookSignUpInteractorProvider,
                                      Provider<DoFTBAccountSignUp> ftbSignUpInteractorProvider,
                                      Provider<LoadGameConfiguration> loadGameConfigurationProvider,
                                      Provider<SetManagerName> setManagerNameInteractorProvider,
                                      Provider<SelectTeam> selectTeamInteractorProvider,
                                      Provider<ExternalMetric> externalMetricProvider) {
        this.anonymousSignUpInteractorProvider = anonymousSignUpInteractorProvider;
        this.facebookSignUpInteractorProvider = facebookSignUpInteractorProvider;
        this.ftbSignUpInteractorProvider = ftbSignUpInteractorProvider;
        this.loadGameConfigurationProvider = loadGameConfigurationProvider;
        this.setManagerNameInteractorProvider = setManagerNameInteractorProvider;
        this.selectTeamInteractorProvider = selectTeamInteractorProvider;
        this.externalMetricProvider = externalMetricProvider;
    }

    /**
     * Each call asks every provider for an instance and returns a fresh presenter. Whether the
     * interactors are shared between presenters depends on what the providers return.
     */
    @Override
    public LoginPresenterImpl get() {
        return newInstance(anonymousSignUpInteractorProvider.get(),
                facebookSignUpInteractorProvider.get(),
                ftbSignUpInteractorProvider.get(),
                loadGameConfigurationProvider.get(),
                setManagerNameInteractorProvider.get(),
                selectTeamInteractorProvider.get(),
                externalMetricProvider.get());
    }

    /**
     * Static entry point equivalent to the constructor; it returns a new factory on every call.
     */
    public static LoginPresenterImpl_Factory create(Provider<DoAnonymousSignUp> anonymousSignUpInteractorProvider,
                                                   Provider<DoFacebookSignUp> facebookSignUpInteractorProvider,
                                                   Provider<DoFTBAccountSignUp> ftbSignUpInteractorProvider,
                                                   Provider<LoadGameConfiguration> loadGameConfigurationProvider,
                                                   Provider<SetManagerName> setManagerNameInteractorProvider,
                                                   Provider<SelectTeam> selectTeamInteractorProvider,
                                                   Provider<ExternalMetric> externalMetricProvider) {
        return new LoginPresenterImpl_Factory(anonymousSignUpInteractorProvider,
                facebookSignUpInteractorProvider,
                ftbSignUpInteractorProvider,
                loadGameConfigurationProvider,
                setManagerNameInteractorProvider,
                selectTeamInteractorProvider,
                externalMetricProvider);
    }

    /**
     * Builds a presenter directly from ready instances without using providers. It sits in the
     * presenter's package so it can reach the constructor, which has no public modifier.
     */
    public static LoginPresenterImpl newInstance(DoAnonymousSignUp anonymousSignUpInteractor,
                                                DoFacebookSignUp facebookSignUpInteractor,
                                                DoFTBAccountSignUp ftbSignUpInteractor,
                                                LoadGameConfiguration loadGameConfigurationInteractor,
                                                SetManagerName setManagerNameInteractor,
                                                SelectTeam selectTeamInteractor,
                                                ExternalMetric externalMetric) {
        return new LoginPresenterImpl(anonymousSignUpInteractor,
                facebookSignUpInteractor,
                ftbSignUpInteractor,
                loadGameConfigurationInteractor,
                setManagerNameInteractor,
                selectTeamInteractor,
                externalMetric);
    }
}
