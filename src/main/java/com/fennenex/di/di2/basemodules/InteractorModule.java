/*
 * Binds service objects and interactor interfaces for the Dagger graph. UserCodeManager and WebApi
 * are built directly from a Context that the graph must supply. Each interactor method takes the
 * implementation Dagger has built and returns it as its interface, so code that asks for Hire gets
 * the HireImpl instance. No method here carries a scope annotation, so Dagger runs a method for
 * every injection that needs its binding.
 */
package com.fennenex.di.di2.basemodules;

import android.content.Context;

import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayerImpl;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayerImpl;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgents;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgentsImpl;
import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.HireImpl;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHire;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHireImpl;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUp;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUpImpl;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUp;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUpImpl;
import com.fennenex.core.login.login.interactor.DoFacebookSignUp;
import com.fennenex.core.login.login.interactor.DoFacebookSignUpImpl;
import com.fennenex.core.login.login.interactor.LoadGameConfiguration;
import com.fennenex.core.login.login.interactor.LoadGameConfigurationImpl;
import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.interactor.SelectTeamImpl;
import com.fennenex.core.login.login.interactor.SetManagerName;
import com.fennenex.core.login.login.interactor.SetManagerNameImpl;
import com.fennenex.core.myaccount.interactor.ChangeLanguage;
import com.fennenex.core.myaccount.interactor.ChangeLanguageImpl;
import com.fennenex.core.myaccount.interactor.ChangeTeamName;
import com.fennenex.core.myaccount.interactor.ChangeTeamNameImpl;
import com.fennenex.core.myaccount.interactor.ClearFacebookSession;
import com.fennenex.core.myaccount.interactor.ClearFacebookSessionImpl;
import com.fennenex.core.myaccount.interactor.DeleteAccount;
import com.fennenex.core.myaccount.interactor.DeleteAccountImpl;
import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFbAccountLoginImpl;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLoginImpl;
import com.fennenex.core.myaccount.interactor.DoLogout;
import com.fennenex.core.myaccount.interactor.DoLogoutImpl;
import com.fennenex.core.myaccount.interactor.UpdateCountry;
import com.fennenex.core.myaccount.interactor.UpdateCountryImpl;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraph;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraphImpl;
import com.fennenex.core.myaccount.interactor.ValidateMail;
import com.fennenex.core.myaccount.interactor.ValidateMailImpl;
import com.fennenex.core.reputation.interactor.GetReputationData;
import com.fennenex.core.reputation.interactor.GetReputationDataImpl;
import com.fennenex.core.reputation.interactor.SetUserReputation;
import com.fennenex.core.reputation.interactor.SetUserReputationImpl;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricImpl;
import com.fennenex.webapi.WebApi;
import com.fennenex.webapi.managers.UserCodeManager;
import com.fennenex.webapi.managers.UserCodeManagerImpl;

import dagger.Provides;

/**
 * Has no fields and no constructor arguments, so Dagger can create the module by itself.
 */
@dagger.Module
public class InteractorModule {

    /**
     * Needs a Context binding, such as the application that ApplicationModule binds as Context.
     */
    @Provides
    UserCodeManager provideUserCodeManager(Context context){
        // Since the method is unscoped, each injection of UserCodeManager gets its own
        // UserCodeManagerImpl; two consumers should not expect to share state through it.
        return new UserCodeManagerImpl(context);
    }

    @Provides
    WebApi provideWebApi(Context context){
        // Each injection of WebApi gets its own instance, built around the same Context as
        // UserCodeManager.
        return new WebApi(context);
    }

    /*
    Interactors
     */

    @Provides
    BidForAPlayer provideBidForAPlayerInteractor(BidForAPlayerImpl interactor) {
        // Dagger builds BidForAPlayerImpl with its own dependencies, and this method only exposes
        // it under the BidForAPlayer interface; pointing the interface at another class means
        // changing the parameter type.
        return interactor;
    }

    @Provides
    BuyPlayer provideBuyPlayerInteractor(BuyPlayerImpl interactor) {
        // A consumer asking for BuyPlayer receives the BuyPlayerImpl that Dagger passed in,
        // unchanged.
        return interactor;
    }

    @Provides
    ChangeLanguage provideChangeLanguageInteractor(ChangeLanguageImpl interactor) {
        return interactor;
    }

    @Provides
    ChangeTeamName provideChangeTeamNameInteractor(ChangeTeamNameImpl interactor) {
        return interactor;
    }

    @Provides
    ClearFacebookSession provideClearFacebookSessionInteractor(ClearFacebookSessionImpl interactor) {
        return interactor;
    }

    @Provides
    DeleteAccount provideDeleteAccountInteractor(DeleteAccountImpl interactor) {
        // The returned object is the same one Dagger built, so any state DeleteAccountImpl holds
        // belongs to that single injection.
        return interactor;
    }

    @Provides
    DoAnonymousSignUp provideDoAnonymousSignUpInteractor(DoAnonymousSignUpImpl interactor) {
        return interactor;
    }

    @Provides
    ExternalMetric provideDoExternalMetricInteractor(ExternalMetricImpl interactor) {
        // ExternalMetric is the one binding here outside the core interactor packages, but it
        // follows the same pattern of returning the implementation as the interface.
        return interactor;
    }

    @Provides
    DoFacebookSignUp provideDoFacebookSignUpInteractor(DoFacebookSignUpImpl interactor) {
        return interactor;
    }

    @Provides
    DoFbAccountLogin provideDoFbAccountLoginInteractor(DoFbAccountLoginImpl interactor) {
        return interactor;
    }

    @Provides
    DoFtbAccountLogin provideDoFtbAccountLoginInteractor(DoFtbAccountLoginImpl interactor) {
        return interactor;
    }

    @Provides
    DoFTBAccountSignUp provideFTBAccountSignUpInteractor(DoFTBAccountSignUpImpl interactor) {
        // Dagger matches bindings by return type, not method name, so this method serves every
        // DoFTBAccountSignUp request even though its name differs.
        return interactor;
    }

    @Provides
    GetReputationData provideGetReputationDataInteractor(GetReputationDataImpl interactor) {
        return interactor;
    }

    @Provides
    Hire provideHireInteractor(HireImpl interactor) {
        // Because the binding is unscoped, two presenters that both inject Hire each receive their
        // own HireImpl unless HireImpl is scoped where it is bound.
        return interactor;
    }

    @Provides
    LoadEmployeesToHire provideLoadEmployeesToHireInteractor(LoadEmployeesToHireImpl interactor) {
        return interactor;
    }

    @Provides
    LoadFreeAgents provideLoadFreeAgentsInteractor(LoadFreeAgentsImpl interactor) {
        return interactor;
    }

    @Provides
    LoadGameConfiguration provideLoadGameConfigInteractor(LoadGameConfigurationImpl interactor) {
        // LoadGameConfigurationImpl is created whenever a LoadGameConfiguration is injected,
        // together with any services it depends on, such as WebApi.
        return interactor;
    }

    @Provides
    DoLogout provideLogoutInteractor(DoLogoutImpl interactor) {
        return interactor;
    }

    @Provides
    SelectTeam provideSelectTeamInteractor(SelectTeamImpl interactor) {
        return interactor;
    }

    @Provides
    SetManagerName provideSetManagerNameInteractor(SetManagerNameImpl interactor) {
        return interactor;
    }

    @Provides
    SetUserReputation provideSetUserReputationInteractor(SetUserReputationImpl interactor) {
        // Only one binding per interface may exist in a graph, so adding another SetUserReputation
        // provider in a module of the same component would be a duplicate binding.
        return interactor;
    }

    @Provides
    UpdateCountry provideUpdateCountryInteractor(UpdateCountryImpl interactor) {
        return interactor;
    }

    @Provides
    UpdateFtbGraph provideUpdateFtbGraphInteractor(UpdateFtbGraphImpl interactor) {
        return interactor;
    }

    @Provides
    ValidateMail provideValidateMailInteractor(ValidateMailImpl interactor) {
        // Returns its argument as it is; a null is impossible here unless Dagger is given a null
        // Impl, and the factory check would reject it.
        return interactor;
    }

}
