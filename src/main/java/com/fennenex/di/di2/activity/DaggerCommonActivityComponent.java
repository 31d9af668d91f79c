/*
 * Wires dependencies for activities and their fragments with Dagger. A Builder collects the
 * modules and the parent ApplicationComponent, and CommonActivityComponentImpl then builds its
 * provider chains once, in initialize, and fills each target's fields through its inject methods.
 * Application-wide objects such as the employee manager, executor and main thread are requested
 * from the ApplicationComponent on every injection. The activity context, both header animators
 * and the audio controller are memoized once per component instance. The login and fragment
 * subcomponents hold a reference to the parent and read its providers and modules, so they see the
 * same memoized objects; every presenter except the login one is built anew on each injection.
 */
package com.fennenex.di.di2.activity;

import android.content.Context;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.CommonActivity_MembersInjector;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.commons.commonfragment.CommonFragment_MembersInjector;
import com.fennenex.commons.commonfragment.animators.HeaderAnimator;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator;
import com.fennenex.commons.commonfragment.animators.MainHeaderAnimator_Factory;
import com.fennenex.commons.commonfragment.animators.SecondaryHeaderAnimator;
import com.fennenex.commons.commonfragment.animators.SecondaryHeaderAnimator_Factory;
import com.fennenex.controllers.audio.AudioController;
import com.fennenex.controllers.audio.FMAudioController;
import com.fennenex.controllers.audio.FMAudioController_Factory;
import com.fennenex.core.crashreport.CrashReport;
import com.fennenex.core.freeagents.FreeAgents;
import com.fennenex.core.freeagents.FreeAgents_MembersInjector;
import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BidForAPlayerImpl_Factory;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayer;
import com.fennenex.core.freeagents.mvp.interactor.BuyPlayerImpl_Factory;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgents;
import com.fennenex.core.freeagents.mvp.interactor.LoadFreeAgentsImpl_Factory;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenter;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenterImpl;
import com.fennenex.core.freeagents.mvp.presenter.FreeAgentsPresenterImpl_Factory;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.core.hireemployee.HireEmployee_MembersInjector;
import com.fennenex.core.hireemployee.interactor.Hire;
import com.fennenex.core.hireemployee.interactor.HireImpl;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHire;
import com.fennenex.core.hireemployee.interactor.LoadEmployeesToHireImpl;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenter;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenterImpl;
import com.fennenex.core.hireemployee.presenter.HireEmployeePresenterImpl_Factory;
import com.fennenex.core.leagueselector.LeagueSelector;
import com.fennenex.core.leagueselector.LeagueSelector_MembersInjector;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenter;
import com.fennenex.core.leagueselector.presenter.LeagueSelectorPresenterImpl;
import com.fennenex.core.login.login.Login;
import com.fennenex.core.login.login.Login_MembersInjector;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUp;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUpImpl;
import com.fennenex.core.login.login.interactor.DoAnonymousSignUpImpl_Factory;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUp;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUpImpl;
import com.fennenex.core.login.login.interactor.DoFTBAccountSignUpImpl_Factory;
import com.fennenex.core.login.login.interactor.DoFacebookSignUp;
import com.fennenex.core.login.login.interactor.DoFacebookSignUpImpl;
import com.fennenex.core.login.login.interactor.DoFacebookSignUpImpl_Factory;
import com.fennenex.core.login.login.interactor.LoadGameConfiguration;
import com.fennenex.core.login.login.interactor.LoadGameConfigurationImpl_Factory;
import com.fennenex.core.login.login.interactor.SelectTeam;
import com.fennenex.core.login.login.interactor.SelectTeamImpl;
import com.fennenex.core.login.login.interactor.SelectTeamImpl_Factory;
import com.fennenex.core.login.login.interactor.SetManagerName;
import com.fennenex.core.login.login.interactor.SetManagerNameImpl_Factory;
import com.fennenex.core.login.login.presenter.LoginPresenter;
import com.fennenex.core.login.login.presenter.LoginPresenterImpl;
import com.fennenex.core.login.login.presenter.LoginPresenterImpl_Factory;
import com.fennenex.core.login.signupanimation.SignUpAnimationActivity;
import com.fennenex.core.mainactivity.MainActivity;
import com.fennenex.core.myaccount.MyAccount;
import com.fennenex.core.myaccount.MyAccount_MembersInjector;
import com.fennenex.core.myaccount.interactor.ChangeTeamName;
import com.fennenex.core.myaccount.interactor.ChangeTeamNameImpl;
import com.fennenex.core.reputation.FirstReputationScreen;
import com.fennenex.core.reputation.FirstReputationScreen_MembersInjector;
import com.fennenex.core.reputation.SecondReputationScreen;
import com.fennenex.core.reputation.SecondReputationScreen_MembersInjector;
import com.fennenex.core.reputation.ThirdReputationScreen;
import com.fennenex.core.reputation.ThirdReputationScreen_MembersInjector;
import com.fennenex.core.reputation.interactor.GetReputationDataImpl_Factory;
import com.fennenex.core.reputation.interactor.SetUserReputationImpl_Factory;
import com.fennenex.core.reputation.presenter.FirstReputationScreenPresenterImpl_Factory;
import com.fennenex.core.reputation.presenter.SecondReputationScreenPresenterImpl_Factory;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenterImpl_Factory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideFirstReputationScreenPresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideSecondReputationScreenPresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideThirdReputationScreenPresenterFactory;
import com.fennenex.core.myaccount.interactor.ChangeTeamNameImpl_Factory;
import com.fennenex.core.myaccount.presenter.MyAccountPresenter;
import com.fennenex.core.myaccount.presenter.MyAccountPresenterImpl;
import com.fennenex.core.myaccount.presenter.MyAccountPresenterImpl_Factory;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.basemodules.InteractorModule;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideBidForAPlayerInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideBuyPlayerInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideChangeTeamNameInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDoAnonymousSignUpInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDoExternalMetricInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDoFacebookSignUpInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideFTBAccountSignUpInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideHireInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideLoadEmployeesToHireInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideLoadFreeAgentsInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideLoadGameConfigInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideSelectTeamInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideSetManagerNameInteractorFactory;
import com.fennenex.di.di2.basemodules.PresenterModule;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideFreeAgentsPresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideHireEmployeePresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideLeagueSelectorPresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideMyAccountPresenterFactory;
import com.fennenex.di.di2.fragments.CommonFragmentComponent;
import com.fennenex.externalmetrics.ExternalMetric;
import com.fennenex.externalmetrics.ExternalMetricImpl;
import com.fennenex.externalmetrics.ExternalMetricImpl_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerCommonActivityComponent {
  // The outer class is never instantiated; components are obtained only through builder().
  private DaggerCommonActivityComponent() {
  }

  // Each call returns a fresh Builder with no modules set, so nothing is shared between components
  // built from different builders except the objects handed to them.
  public static Builder builder() {
    return new Builder();
  }

  // Setters may be called in any order and more than once, with the last value winning; nothing is
  // constructed until build().
  public static final class Builder {
    private CommonActivityModule commonActivityModule;

    private InteractorModule interactorModule;

    private PresenterModule presenterModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * A null argument fails here with a NullPointerException from checkNotNull, rather than later
     * inside build().
     */
    public Builder commonActivityModule(CommonActivityModule commonActivityModule) {
      this.commonActivityModule = Preconditions.checkNotNull(commonActivityModule);
      return this;
    }

    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * The two required inputs are checked in order, so builder().applicationComponent(app).build()
     * with no activity module throws an IllegalStateException at the first check, before any
     * default module is created.
     */
    public CommonActivityComponent build() {
      Preconditions.checkBuilderRequirement(commonActivityModule, CommonActivityModule.class);
      // InteractorModule and PresenterModule get no-arg defaults, so callers may omit them; the
      // activity module and the ApplicationComponent have no default and must be supplied.
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      // Every build() returns a separate component with its own memoized providers, so two
      // components built from the same builder state each create their own context, animators and
      // audio controller.
      return new CommonActivityComponentImpl(commonActivityModule, interactorModule, presenterModule, applicationComponent);
    }
  }

  // Implements the activity-level graph: memoized and unscoped providers are set up in initialize,
  // and on-demand methods build presenter chains whose interactors come from the modules kept as
  // fields.
  private static final class CommonActivityComponentImpl implements CommonActivityComponent {
    /**
     * Kept as a field because on-demand methods such as selectTeam() and hire() pass it to module
     * provide methods long after construction; the activity module is not kept, since only
     * initialize uses it.
     */
    private final InteractorModule interactorModule;

    /**
     * Self reference handed to each subcomponent so that it can read this component's
     * package-private provider fields and modules.
     */
    private final CommonActivityComponentImpl commonActivityComponentImpl = this;

    private final PresenterModule presenterModule;

    private final ApplicationComponent applicationComponent;

    /**
     * Memoized context provider; it is assigned first in initialize because the sign-up, metric,
     * animator and audio providers below all capture it.
     */
    Provider<Context> provideActivityContextProvider;

    /**
     * Unscoped interactor providers, read by the login subcomponent when it builds its presenter;
     * no DoubleCheck wraps them, so each get() can yield a new interactor.
     */
    Provider<LoadGameConfiguration> provideLoadGameConfigInteractorProvider;

    Provider<SetManagerName> provideSetManagerNameInteractorProvider;

    Provider<SelectTeam> provideSelectTeamInteractorProvider;

    Provider<DoAnonymousSignUpImpl> doAnonymousSignUpImplProvider;

    Provider<DoAnonymousSignUp> provideDoAnonymousSignUpInteractorProvider;

    Provider<DoFacebookSignUpImpl> doFacebookSignUpImplProvider;

    Provider<DoFacebookSignUp> provideDoFacebookSignUpInteractorProvider;

    Provider<DoFTBAccountSignUpImpl> doFTBAccountSignUpImplProvider;

    Provider<DoFTBAccountSignUp> provideFTBAccountSignUpInteractorProvider;

    Provider<ExternalMetricImpl> externalMetricImplProvider;

    Provider<ExternalMetric> provideDoExternalMetricInteractorProvider;

    /**
     * Each animator has two providers: the raw constructor provider and the module-bound memoized
     * one; only the memoized provider is used for injection, so the raw one is called at most once
     * per component.
     */
    Provider<MainHeaderAnimator> mainHeaderAnimatorProvider;

    Provider<HeaderAnimator> provideMainHeaderAnimatorProvider;

    Provider<SecondaryHeaderAnimator> secondaryHeaderAnimatorProvider;

    Provider<HeaderAnimator> provideSecondaryHeaderAnimatorProvider;

    /**
     * Like the animators, the raw controller provider feeds a memoized module binding, which is
     * the only one read by injection code.
     */
    Provider<FMAudioController> fMAudioControllerProvider;

    Provider<AudioController> provideAudioControllerProvider;

    /**
     * The activity module parameter goes only to initialize, where it is bound into the memoized
     * context, animator and audio providers; all provider fields are set before the constructor
     * returns, so subcomponents created later always find them assigned.
     */
    CommonActivityComponentImpl(CommonActivityModule commonActivityModuleParam,
        InteractorModule interactorModuleParam, PresenterModule presenterModuleParam,
        ApplicationComponent applicationComponentParam) {
      this.interactorModule = interactorModuleParam;
      this.presenterModule = presenterModuleParam;
      this.applicationComponent = applicationComponentParam;
      initialize(commonActivityModuleParam, interactorModuleParam, presenterModuleParam, applicationComponentParam);

    }

    /**
     * Builds a new SelectTeamImpl on every call, separate from
     * provideSelectTeamInteractorProvider, so the league selector and the login presenter never
     * share a SelectTeam instance.
     */
    SelectTeam selectTeam() {
      return InteractorModule_ProvideSelectTeamInteractorFactory.provideSelectTeamInteractor(interactorModule, new SelectTeamImpl());
    }

    /**
     * Called only through leagueSelectorPresenter(), which runs once per injectLeagueSelector, so
     * each injected LeagueSelector gets its own presenter and interactor.
     */
    LeagueSelectorPresenterImpl leagueSelectorPresenterImpl() {
      return new LeagueSelectorPresenterImpl(selectTeam());
    }

    LeagueSelectorPresenter leagueSelectorPresenter() {
      return PresenterModule_ProvideLeagueSelectorPresenterFactory.provideLeagueSelectorPresenter(presenterModule, leagueSelectorPresenterImpl());
    }

    /**
     * Executor and main thread are fetched from the ApplicationComponent on each call; if either
     * provision returns null, checkNotNullFromComponent throws a NullPointerException and the
     * injection of MyAccount fails.
     */
    ChangeTeamNameImpl changeTeamNameImpl() {
      return ChangeTeamNameImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(applicationComponent.provideExecutor()), Preconditions.checkNotNullFromComponent(applicationComponent.provideMainThread()));
    }

    ChangeTeamName changeTeamName() {
      return InteractorModule_ProvideChangeTeamNameInteractorFactory.provideChangeTeamNameInteractor(interactorModule, changeTeamNameImpl());
    }

    /**
     * Chain per call: changeTeamNameImpl builds the implementation, changeTeamName passes it
     * through the interactor module, and this wraps it into a presenter that myAccountPresenter
     * passes through the presenter module.
     */
    MyAccountPresenterImpl myAccountPresenterImpl() {
      return MyAccountPresenterImpl_Factory.newInstance(changeTeamName());
    }

    MyAccountPresenter myAccountPresenter() {
      return PresenterModule_ProvideMyAccountPresenterFactory.provideMyAccountPresenter(presenterModule, myAccountPresenterImpl());
    }

    /**
     * The load, bid and buy interactors take no dependencies; each call creates a new
     * implementation and passes it through the interactor module's provide method.
     */
    LoadFreeAgents loadFreeAgents() {
      return InteractorModule_ProvideLoadFreeAgentsInteractorFactory.provideLoadFreeAgentsInteractor(interactorModule, LoadFreeAgentsImpl_Factory.newInstance());
    }

    BidForAPlayer bidForAPlayer() {
      return InteractorModule_ProvideBidForAPlayerInteractorFactory.provideBidForAPlayerInteractor(interactorModule, BidForAPlayerImpl_Factory.newInstance());
    }

    BuyPlayer buyPlayer() {
      return InteractorModule_ProvideBuyPlayerInteractorFactory.provideBuyPlayerInteractor(interactorModule, BuyPlayerImpl_Factory.newInstance());
    }

    /**
     * Argument order must match the factory's parameter order: load, then bid, then buy; a
     * FreeAgents injection therefore creates three new interactors and one presenter.
     */
    FreeAgentsPresenterImpl freeAgentsPresenterImpl() {
      return FreeAgentsPresenterImpl_Factory.newInstance(loadFreeAgents(), bidForAPlayer(), buyPlayer());
    }

    FreeAgentsPresenter freeAgentsPresenter() {
      return PresenterModule_ProvideFreeAgentsPresenterFactory.provideFreeAgentsPresenter(presenterModule, freeAgentsPresenterImpl());
    }

    /**
     * Hire and LoadEmployeesToHire are created with their constructors directly and routed through
     * the interactor module, one new pair per HireEmployee injection.
     */
    Hire hire() {
      return InteractorModule_ProvideHireInteractorFactory.provideHireInteractor(interactorModule, new HireImpl());
    }

    LoadEmployeesToHire loadEmployeesToHire() {
      return InteractorModule_ProvideLoadEmployeesToHireInteractorFactory.provideLoadEmployeesToHireInteractor(interactorModule, new LoadEmployeesToHireImpl());
    }

    HireEmployeePresenterImpl hireEmployeePresenterImpl() {
      return HireEmployeePresenterImpl_Factory.newInstance(hire(), loadEmployeesToHire());
    }

    HireEmployeePresenter hireEmployeePresenter() {
      return PresenterModule_ProvideHireEmployeePresenterFactory.provideHireEmployeePresenter(presenterModule, hireEmployeePresenterImpl());
    }

    /**
     * Order matters: every provider is created after the providers it captures, because create()
     * receives the current field value; moving the sign-up provider above the context provider,
     * for example, would capture a null field instead of the context provider.
     */
    private void initialize(final CommonActivityModule commonActivityModuleParam,
        final InteractorModule interactorModuleParam, final PresenterModule presenterModuleParam,
        final ApplicationComponent applicationComponentParam) {
      // DoubleCheck memoizes the module's context, so the first get() asks the module and every
      // later one, including provideContext(), returns the same Context.
      this.provideActivityContextProvider = DoubleCheck.provider(CommonActivityModule_ProvideActivityContextFactory.create(commonActivityModuleParam));
      // These interactor providers have no scope wrapper, so each login presenter built from them
      // receives its own instances.
      this.provideLoadGameConfigInteractorProvider = InteractorModule_ProvideLoadGameConfigInteractorFactory.create(interactorModuleParam, LoadGameConfigurationImpl_Factory.create());
      this.provideSetManagerNameInteractorProvider = InteractorModule_ProvideSetManagerNameInteractorFactory.create(interactorModuleParam, SetManagerNameImpl_Factory.create());
      this.provideSelectTeamInteractorProvider = InteractorModule_ProvideSelectTeamInteractorFactory.create(interactorModuleParam, SelectTeamImpl_Factory.create());
      // Each sign-up implementation and the metric implementation receive the shared memoized
      // context provider, not a Context value, so the context is resolved only when one of them is
      // actually built.
      this.doAnonymousSignUpImplProvider = DoAnonymousSignUpImpl_Factory.create(provideActivityContextProvider);
      this.provideDoAnonymousSignUpInteractorProvider = InteractorModule_ProvideDoAnonymousSignUpInteractorFactory.create(interactorModuleParam, doAnonymousSignUpImplProvider);
      this.doFacebookSignUpImplProvider = DoFacebookSignUpImpl_Factory.create(provideActivityContextProvider);
      this.provideDoFacebookSignUpInteractorProvider = InteractorModule_ProvideDoFacebookSignUpInteractorFactory.create(interactorModuleParam, doFacebookSignUpImplProvider);
      this.doFTBAccountSignUpImplProvider = DoFTBAccountSignUpImpl_Factory.create(provideActivityContextProvider);
      this.provideFTBAccountSignUpInteractorProvider = InteractorModule_ProvideFTBAccountSignUpInteractorFactory.create(interactorModuleParam, doFTBAccountSignUpImplProvider);
      this.externalMetricImplProvider = ExternalMetricImpl_Factory.create(provideActivityContextProvider);
      this.provideDoExternalMetricInteractorProvider = InteractorModule_ProvideDoExternalMetricInteractorFactory.create(interactorModuleParam, externalMetricImplProvider);
      this.mainHeaderAnimatorProvider = MainHeaderAnimator_Factory.create(provideActivityContextProvider);
      // The module binding is wrapped in DoubleCheck, so the module's provide method and the
      // MainHeaderAnimator constructor run at most once per component, and all fragments injected
      // through it share that animator.
      this.provideMainHeaderAnimatorProvider = DoubleCheck.provider(CommonActivityModule_ProvideMainHeaderAnimatorFactory.create(commonActivityModuleParam, mainHeaderAnimatorProvider));
      this.secondaryHeaderAnimatorProvider = SecondaryHeaderAnimator_Factory.create(provideActivityContextProvider);
      // Same memoization for the secondary animator; it is separate from the main one, so the two
      // are never the same instance.
      this.provideSecondaryHeaderAnimatorProvider = DoubleCheck.provider(CommonActivityModule_ProvideSecondaryHeaderAnimatorFactory.create(commonActivityModuleParam, secondaryHeaderAnimatorProvider));
      this.fMAudioControllerProvider = FMAudioController_Factory.create(provideActivityContextProvider);
      // One audio controller per component, built from an FMAudioController on first request.
      this.provideAudioControllerProvider = DoubleCheck.provider(CommonActivityModule_ProvideAudioControllerFactory.create(commonActivityModuleParam, fMAudioControllerProvider));
    }

    /**
     * Java picks the overload by the argument's static type, so a LeagueSelector passed as a
     * CommonActivity takes this overload and receives only the employee manager, not its
     * presenter.
     */
    @Override
    public void inject(CommonActivity commonActivity) {
      injectCommonActivity(commonActivity);
    }

    @Override
    public void inject(MainActivity mainActivity) {
      injectMainActivity(mainActivity);
    }

    @Override
    public void inject(SignUpAnimationActivity animationActivity) {
      injectSignUpAnimationActivity(animationActivity);
    }

    @Override
    public void inject(CrashReport crashReport) {
      injectCrashReport(crashReport);
    }

    @Override
    public void inject(LeagueSelector leagueSelector) {
      injectLeagueSelector(leagueSelector);
    }

    /**
     * Exposes the memoized context; the first call from any path creates it and later calls return
     * the same object.
     */
    @Override
    public Context provideContext() {
      return provideActivityContextProvider.get();
    }

    /**
     * A null module throws a NullPointerException before anything is built; each call returns a
     * new login subcomponent and therefore a new memoized login presenter.
     */
    @Override
    public LoginActivityComponent loginActivityComponent(LoginActivityModule loginActivityModule) {
      Preconditions.checkNotNull(loginActivityModule);
      return new LoginActivityComponentImpl(commonActivityComponentImpl, loginActivityModule);
    }

    /**
     * A new fragment subcomponent is returned on each call, but it holds nothing except the parent
     * reference, so all of them share the parent's memoized animators and audio controller.
     */
    @Override
    public CommonFragmentComponent commonFragmentComponent() {
      return new CommonFragmentComponentImpl(commonActivityComponentImpl);
    }

    /**
     * The employee manager is requested from the ApplicationComponent on every injection; whether
     * activities share one instance depends on that component, and a null return throws a
     * NullPointerException here.
     */
    private CommonActivity injectCommonActivity(CommonActivity instance) {
      CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return instance;
    }

    private SignUpAnimationActivity injectSignUpAnimationActivity(SignUpAnimationActivity instance) {
      CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return instance;
    }

    private CrashReport injectCrashReport(CrashReport instance) {
      CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      return instance;
    }

    /**
     * The employee manager is set first, then a freshly built presenter; injecting the same
     * LeagueSelector twice replaces its presenter with a new one.
     */
    private LeagueSelector injectLeagueSelector(LeagueSelector instance) {
      CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(applicationComponent.provideEmployeeManager()));
      LeagueSelector_MembersInjector.injectPresenter(instance, leagueSelectorPresenter());
      return instance;
    }

    /**
     * Login subcomponent: builds its presenter from the parent's unscoped interactor providers and
     * memoizes it for the lifetime of this subcomponent instance.
     */
    private static final class LoginActivityComponentImpl implements LoginActivityComponent {
      private final LoginActivityComponentImpl loginActivityComponentImpl = this;

      private final CommonActivityComponentImpl commonActivityComponentImpl;

      /**
       * Unscoped provider that builds a LoginPresenterImpl; it is read only through the memoized
       * provider below.
       */
      Provider<LoginPresenterImpl> loginPresenterImplProvider;

      Provider<LoginPresenter> provideLoginPresenterProvider;

      LoginActivityComponentImpl(CommonActivityComponentImpl commonActivityComponentImpl,
          LoginActivityModule loginActivityModuleParam) {
        this.commonActivityComponentImpl = commonActivityComponentImpl;
        initialize(loginActivityModuleParam);

      }

      /**
       * Reads the parent's provider fields directly; they are already assigned because the parent
       * constructor runs initialize before any subcomponent can be requested. The argument order
       * must match the presenter factory's parameters: anonymous, Facebook, account sign-up, game
       * configuration, manager name, select team, external metric.
       */
      private void initialize(final LoginActivityModule loginActivityModuleParam) {
        this.loginPresenterImplProvider = LoginPresenterImpl_Factory.create(commonActivityComponentImpl.provideDoAnonymousSignUpInteractorProvider, commonActivityComponentImpl.provideDoFacebookSignUpInteractorProvider, commonActivityComponentImpl.provideFTBAccountSignUpInteractorProvider, commonActivityComponentImpl.provideLoadGameConfigInteractorProvider, commonActivityComponentImpl.provideSetManagerNameInteractorProvider, commonActivityComponentImpl.provideSelectTeamInteractorProvider, commonActivityComponentImpl.provideDoExternalMetricInteractorProvider);
        // DoubleCheck keeps one LoginPresenter per subcomponent, so injecting several Login
        // instances through the same subcomponent gives them the same presenter, while a new
        // subcomponent gives a new one.
        this.provideLoginPresenterProvider = DoubleCheck.provider(LoginActivityModule_ProvideLoginPresenterFactory.create(loginActivityModuleParam, loginPresenterImplProvider));
      }

      @Override
      public void inject(Login login) {
        injectLogin(login);
      }

      /**
       * The base-activity field is filled first, through the parent's ApplicationComponent, then
       * the memoized presenter; the first get() triggers construction of the presenter and its
       * seven interactors.
       */
      private Login injectLogin(Login instance) {
        CommonActivity_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideEmployeeManager()));
        Login_MembersInjector.injectPresenter(instance, provideLoginPresenterProvider.get());
        return instance;
      }
    }

    /**
     * Fragment subcomponent: fills the base-fragment fields shared by all fragments, then each
     * fragment type's presenter and extras, using the parent's modules and providers.
     */
    private static final class CommonFragmentComponentImpl implements CommonFragmentComponent {
      private final CommonFragmentComponentImpl commonFragmentComponentImpl = this;

      private final CommonActivityComponentImpl commonActivityComponentImpl;

      CommonFragmentComponentImpl(CommonActivityComponentImpl commonActivityComponentImpl) {
        this.commonActivityComponentImpl = commonActivityComponentImpl;
      }

      @Override
      public void inject(CommonFragment commonFragment) {
        injectCommonFragment(commonFragment);
      }

      @Override
      public void inject(MyAccount myAccount) {
        injectMyAccount(myAccount);
      }

      @Override
      public void inject(FreeAgents freeAgents) {
        injectFreeAgents(freeAgents);
      }

      @Override
      public void inject(HireEmployee hireEmployee) {
        injectHireEmployee(hireEmployee);
      }

      /**
       * The base fields are filled first through injectCommonFragment; the presenter is then built
       * inline on every call from a new GetReputationData implementation that takes the executor
       * and main thread from the ApplicationComponent.
       */
      @Override
      public void inject(FirstReputationScreen firstReputationScreen) {
        injectCommonFragment(firstReputationScreen);
        FirstReputationScreen_MembersInjector.injectPresenter(firstReputationScreen,
            PresenterModule_ProvideFirstReputationScreenPresenterFactory.provideFirstReputationScreenPresenter(commonActivityComponentImpl.presenterModule,
                FirstReputationScreenPresenterImpl_Factory.newInstance(
                    GetReputationDataImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideExecutor()), Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideMainThread())))));
      }

      /**
       * Same pattern as the first screen, with a SetUserReputation implementation as the
       * presenter's single dependency.
       */
      @Override
      public void inject(SecondReputationScreen secondReputationScreen) {
        injectCommonFragment(secondReputationScreen);
        SecondReputationScreen_MembersInjector.injectPresenter(secondReputationScreen,
            PresenterModule_ProvideSecondReputationScreenPresenterFactory.provideSecondReputationScreenPresenter(commonActivityComponentImpl.presenterModule,
                SecondReputationScreenPresenterImpl_Factory.newInstance(
                    SetUserReputationImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideExecutor()), Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideMainThread())))));
      }

      /**
       * The third presenter takes no dependencies; it is still routed through the presenter
       * module, and a new one is made per injection.
       */
      @Override
      public void inject(ThirdReputationScreen thirdReputationScreen) {
        injectCommonFragment(thirdReputationScreen);
        ThirdReputationScreen_MembersInjector.injectPresenter(thirdReputationScreen,
            PresenterModule_ProvideThirdReputationScreenPresenterFactory.provideThirdReputationScreenPresenter(commonActivityComponentImpl.presenterModule,
                ThirdReputationScreenPresenterImpl_Factory.newInstance()));
      }

      /**
       * The animators are handed over as Lazy wrappers of the parent's memoized providers, so no
       * animator is built until a fragment first calls get(), and every fragment of the same
       * activity component then receives the same instance.
       */
      private CommonFragment injectCommonFragment(CommonFragment instance) {
        CommonFragment_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideEmployeeManager()));
        CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideMainHeaderAnimatorProvider));
        CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideSecondaryHeaderAnimatorProvider));
        return instance;
      }

      /**
       * Repeats the three base-fragment steps inline instead of calling injectCommonFragment, so a
       * change to the base fields has to be made in injectCommonFragment and in each of the
       * MyAccount, FreeAgents and HireEmployee injectors.
       */
      private MyAccount injectMyAccount(MyAccount instance) {
        CommonFragment_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideEmployeeManager()));
        CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideMainHeaderAnimatorProvider));
        CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideSecondaryHeaderAnimatorProvider));
        MyAccount_MembersInjector.injectMyAccountPresenter(instance, commonActivityComponentImpl.myAccountPresenter());
        return instance;
      }

      /**
       * After the base fields, a new presenter with three new interactors is set; the Lazy
       * animators still come from the parent's memoized providers.
       */
      private FreeAgents injectFreeAgents(FreeAgents instance) {
        CommonFragment_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideEmployeeManager()));
        CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideMainHeaderAnimatorProvider));
        CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideSecondaryHeaderAnimatorProvider));
        FreeAgents_MembersInjector.injectPresenter(instance, commonActivityComponentImpl.freeAgentsPresenter());
        return instance;
      }

      /**
       * The presenter is built fresh, but the audio controller is fetched eagerly from the
       * memoized provider, so the first HireEmployee injection creates the component's
       * FMAudioController if nothing has requested it yet.
       */
      private HireEmployee injectHireEmployee(HireEmployee instance) {
        CommonFragment_MembersInjector.injectEmployeeManager(instance, Preconditions.checkNotNullFromComponent(commonActivityComponentImpl.applicationComponent.provideEmployeeManager()));
        CommonFragment_MembersInjector.injectMainHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideMainHeaderAnimatorProvider));
        CommonFragment_MembersInjector.injectSecondaryHeaderAnimator(instance, DoubleCheck.lazy(commonActivityComponentImpl.provideSecondaryHeaderAnimatorProvider));
        HireEmployee_MembersInjector.injectPresenter(instance, commonActivityComponentImpl.hireEmployeePresenter());
        HireEmployee_MembersInjector.injectAudioController(instance, commonActivityComponentImpl.provideAudioControllerProvider.get());
        return instance;
      }
    }
  }
}
