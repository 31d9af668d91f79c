/*
 * The Dagger implementation of InjectionFragmentComponent, wiring presenters into the connect,
 * more and my-data account fragments. The Builder collects two modules and the
 * ApplicationComponent. build() default-constructs any module that was not supplied and requires
 * the ApplicationComponent. Each inject call walks a chain: the executor and main-thread objects
 * from ApplicationComponent go into interactor implementations, InteractorModule turns those into
 * interface types, and the interactors are built into a presenter implementation. PresenterModule
 * returns that as the presenter interface, and a MembersInjector stores it in the fragment.
 * Nothing is cached, so every injection builds a new object graph.
 */
package com.fennenex.di.di2.fragments;

import com.fennenex.core.myaccount.ConnectFragment;
import com.fennenex.core.myaccount.ConnectFragment_MembersInjector;
import com.fennenex.core.myaccount.MoreFragment;
import com.fennenex.core.myaccount.MoreFragment_MembersInjector;
import com.fennenex.core.myaccount.MyDataFragment;
import com.fennenex.core.myaccount.MyDataFragment_MembersInjector;
import com.fennenex.core.myaccount.interactor.ChangeLanguage;
import com.fennenex.core.myaccount.interactor.ChangeLanguageImpl;
import com.fennenex.core.myaccount.interactor.ChangeLanguageImpl_Factory;
import com.fennenex.core.myaccount.interactor.ClearFacebookSession;
import com.fennenex.core.myaccount.interactor.ClearFacebookSessionImpl;
import com.fennenex.core.myaccount.interactor.ClearFacebookSessionImpl_Factory;
import com.fennenex.core.myaccount.interactor.DeleteAccount;
import com.fennenex.core.myaccount.interactor.DeleteAccountImpl;
import com.fennenex.core.myaccount.interactor.DeleteAccountImpl_Factory;
import com.fennenex.core.myaccount.interactor.DoFbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFbAccountLoginImpl;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLogin;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLoginImpl;
import com.fennenex.core.myaccount.interactor.DoFtbAccountLoginImpl_Factory;
import com.fennenex.core.myaccount.interactor.DoLogout;
import com.fennenex.core.myaccount.interactor.DoLogoutImpl;
import com.fennenex.core.myaccount.interactor.DoLogoutImpl_Factory;
import com.fennenex.core.myaccount.interactor.UpdateCountry;
import com.fennenex.core.myaccount.interactor.UpdateCountryImpl;
import com.fennenex.core.myaccount.interactor.UpdateCountryImpl_Factory;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraph;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraphImpl;
import com.fennenex.core.myaccount.interactor.UpdateFtbGraphImpl_Factory;
import com.fennenex.core.myaccount.interactor.ValidateMail;
import com.fennenex.core.myaccount.interactor.ValidateMailImpl;
import com.fennenex.core.myaccount.interactor.ValidateMailImpl_Factory;
import com.fennenex.core.myaccount.presenter.ConnectPresenter;
import com.fennenex.core.myaccount.presenter.ConnectPresenterImpl;
import com.fennenex.core.myaccount.presenter.ConnectPresenterImpl_Factory;
import com.fennenex.core.myaccount.presenter.MorePresenter;
import com.fennenex.core.myaccount.presenter.MorePresenterImpl;
import com.fennenex.core.myaccount.presenter.MorePresenterImpl_Factory;
import com.fennenex.core.myaccount.presenter.MyDataPresenter;
import com.fennenex.core.myaccount.presenter.MyDataPresenterImpl;
import com.fennenex.core.myaccount.presenter.MyDataPresenterImpl_Factory;
import com.fennenex.di.di2.application.ApplicationComponent;
import com.fennenex.di.di2.basemodules.InteractorModule;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideChangeLanguageInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideClearFacebookSessionInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDeleteAccountInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDoFbAccountLoginInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideDoFtbAccountLoginInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideLogoutInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideUpdateCountryInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideUpdateFtbGraphInteractorFactory;
import com.fennenex.di.di2.basemodules.InteractorModule_ProvideValidateMailInteractorFactory;
import com.fennenex.di.di2.basemodules.PresenterModule;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideConnectPresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideMorePresenterFactory;
import com.fennenex.di.di2.basemodules.PresenterModule_ProvideMyDataPresenterFactory;

import dagger.internal.Preconditions;

public final class DaggerInjectionFragmentComponent {
  /**
   * Private so the component is only obtained through builder().
   */
  private DaggerInjectionFragmentComponent() {
  }

  /**
   * Returns a new Builder each time, so separate builds never share module instances or state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds only the modules and ApplicationComponent. Every factory method below builds its object
   * fresh on each call, even though the interface carries FragmentScope.
   */
  private static final class InjectionFragmentComponentImpl implements InjectionFragmentComponent {
    private final InjectionFragmentComponentImpl injectionFragmentComponentImpl = this;

    private final InteractorModule getInteractorModule;

    private final PresenterModule getPresenterModule;

    private final ApplicationComponent getApplicationComponent;

    /**
     * The three references are set once and never reassigned, so each graph this instance builds
     * uses the same modules and ApplicationComponent.
     */
    InjectionFragmentComponentImpl(InteractorModule interactorModuleParam, PresenterModule presenterModuleParam, ApplicationComponent applicationComponentParam) {
      this.getPresenterModule = presenterModuleParam;
      this.getInteractorModule = interactorModuleParam;
      this.getApplicationComponent = applicationComponentParam;
    }

    /**
     * Each interactor implementation takes ApplicationComponent's executor and main-thread
     * objects, fetched on every call. A null from either provider throws NullPointerException
     * before the constructor runs.
     */
    UpdateFtbGraphImpl updateFtbGraphImpl() {
      return UpdateFtbGraphImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    /**
     * Passes the implementation through InteractorModule so the module decides what is bound to
     * the interface; the same implementation-then-interface pairing repeats for each interactor
     * below.
     */
    UpdateFtbGraph updateFtbGraph() {
      return InteractorModule_ProvideUpdateFtbGraphInteractorFactory.provideUpdateFtbGraphInteractor(getInteractorModule, updateFtbGraphImpl());
    }

    DoFtbAccountLoginImpl doFtbAccountLoginImpl() {
      return DoFtbAccountLoginImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    DoFtbAccountLogin doFtbAccountLogin() {
      return InteractorModule_ProvideDoFtbAccountLoginInteractorFactory.provideDoFtbAccountLoginInteractor(getInteractorModule, doFtbAccountLoginImpl());
    }

    /**
     * Calls the constructor directly instead of a _Factory.newInstance; the arguments and null
     * checks are the same as for the other interactors.
     */
    DoFbAccountLoginImpl doFbAccountLoginImpl() {
      return new DoFbAccountLoginImpl(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    DoFbAccountLogin doFbAccountLogin() {
      return InteractorModule_ProvideDoFbAccountLoginInteractorFactory.provideDoFbAccountLoginInteractor(getInteractorModule, doFbAccountLoginImpl());
    }

    ValidateMailImpl validateMailImpl() {
      return ValidateMailImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    ValidateMail validateMail() {
      return InteractorModule_ProvideValidateMailInteractorFactory.provideValidateMailInteractor(getInteractorModule, validateMailImpl());
    }

    /**
     * Argument order must match the ConnectPresenterImpl constructor. One call builds four
     * interactor implementations and fetches the executor and main thread four times each.
     */
    ConnectPresenterImpl connectPresenterImpl() {
      return ConnectPresenterImpl_Factory.newInstance(updateFtbGraph(), doFtbAccountLogin(), doFbAccountLogin(), validateMail());
    }

    /**
     * Each call yields a new presenter. Injecting the same ConnectFragment twice replaces its
     * presenter with a different instance whose interactors are also new.
     */
    ConnectPresenter connectPresenter() {
      return PresenterModule_ProvideConnectPresenterFactory.provideConnectPresenter(getPresenterModule, connectPresenterImpl());
    }

    ChangeLanguageImpl changeLanguageImpl() {
      return ChangeLanguageImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    ChangeLanguage changeLanguage() {
      return InteractorModule_ProvideChangeLanguageInteractorFactory.provideChangeLanguageInteractor(getInteractorModule, changeLanguageImpl());
    }

    DeleteAccountImpl deleteAccountImpl() {
      return DeleteAccountImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    DeleteAccount deleteAccount() {
      return InteractorModule_ProvideDeleteAccountInteractorFactory.provideDeleteAccountInteractor(getInteractorModule, deleteAccountImpl());
    }

    DoLogoutImpl doLogoutImpl() {
      return DoLogoutImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    DoLogout doLogout() {
      return InteractorModule_ProvideLogoutInteractorFactory.provideLogoutInteractor(getInteractorModule, doLogoutImpl());
    }

    ClearFacebookSessionImpl clearFacebookSessionImpl() {
      return ClearFacebookSessionImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    ClearFacebookSession clearFacebookSession() {
      return InteractorModule_ProvideClearFacebookSessionInteractorFactory.provideClearFacebookSessionInteractor(getInteractorModule, clearFacebookSessionImpl());
    }

    /**
     * Builds four new interactors: language change, account deletion, logout and Facebook session
     * clearing. They are passed in the order the MorePresenterImpl constructor expects.
     */
    MorePresenterImpl morePresenterImpl() {
      return MorePresenterImpl_Factory.newInstance(changeLanguage(), deleteAccount(), doLogout(), clearFacebookSession());
    }

    MorePresenter morePresenter() {
      return PresenterModule_ProvideMorePresenterFactory.provideMorePresenter(getPresenterModule, morePresenterImpl());
    }

    UpdateCountryImpl updateCountryImpl() {
      return UpdateCountryImpl_Factory.newInstance(Preconditions.checkNotNullFromComponent(getApplicationComponent.provideExecutor()),
          Preconditions.checkNotNullFromComponent(getApplicationComponent.provideMainThread()));
    }

    UpdateCountry updateCountry() {
      return InteractorModule_ProvideUpdateCountryInteractorFactory.provideUpdateCountryInteractor(getInteractorModule, updateCountryImpl());
    }

    /**
     * The simplest chain: one UpdateCountry interactor is built from the executor and main thread,
     * then wrapped by the presenter.
     */
    MyDataPresenterImpl myDataPresenterImpl() {
      return MyDataPresenterImpl_Factory.newInstance(updateCountry());
    }

    MyDataPresenter myDataPresenter() {
      return PresenterModule_ProvideMyDataPresenterFactory.provideMyDataPresenter(getPresenterModule, myDataPresenterImpl());
    }

    /**
     * The three public inject methods delegate to private helpers that set the one presenter field
     * on each fragment.
     */
    @Override
    public void inject(ConnectFragment connectFragment) {
      injectConnectFragment(connectFragment);
    }

    @Override
    public void inject(MoreFragment moreFragment) {
      injectMoreFragment(moreFragment);
    }

    @Override
    public void inject(MyDataFragment myDataFragment) {
      injectMyDataFragment(myDataFragment);
    }

    /**
     * Builds the full connect presenter graph before storing it. An exception in any interactor
     * factory leaves the fragment's field unchanged.
     */
    private ConnectFragment injectConnectFragment(ConnectFragment instance) {
      ConnectFragment_MembersInjector.injectConnectPresenter(instance, connectPresenter());
      return instance;
    }

    private MoreFragment injectMoreFragment(MoreFragment instance) {
      MoreFragment_MembersInjector.injectMorePresenter(instance, morePresenter());
      return instance;
    }

    private MyDataFragment injectMyDataFragment(MyDataFragment instance) {
      MyDataFragment_MembersInjector.injectMyDataPresenter(instance, myDataPresenter());
      return instance;
    }
  }

  /**
   * Collects the build inputs. The setters may be called in any order and repeated, and the last
   * non-null value wins.
   */
  public static final class Builder {
    private InteractorModule interactorModule;

    private PresenterModule presenterModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Rejects null immediately with NullPointerException, so leaving the module unset is the only
     * way to get the default.
     */
    public Builder interactorModule(InteractorModule interactorModule) {
      this.interactorModule = Preconditions.checkNotNull(interactorModule);
      return this;
    }

    public Builder presenterModule(PresenterModule presenterModule) {
      this.presenterModule = Preconditions.checkNotNull(presenterModule);
      return this;
    }

    /**
     * The one required input; build() fails without it.
     */
    public Builder applicationComponent(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Worked case: builder().applicationComponent(app).build() creates a new InteractorModule and
     * PresenterModule and wires them with app.
     */
    public InjectionFragmentComponent build() {
      if (interactorModule == null) {
        this.interactorModule = new InteractorModule();
      }
      if (presenterModule == null) {
        this.presenterModule = new PresenterModule();
      }
      // Throws IllegalStateException naming ApplicationComponent if it was never set, because no
      // default can be constructed for it.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new InjectionFragmentComponentImpl(interactorModule, presenterModule, applicationComponent);
    }
  }
}
