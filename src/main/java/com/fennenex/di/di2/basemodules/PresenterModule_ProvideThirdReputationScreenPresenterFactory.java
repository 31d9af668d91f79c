/*
 * Adapts PresenterModule's provideThirdReputationScreenPresenter method to Dagger's Factory
 * interface. get() takes a new ThirdReputationScreenPresenterImpl from the provider, hands it to
 * the module, and returns the result as the interface type. The static method lets a generated
 * component that builds the implementation itself call the module directly, as
 * DaggerInjectionFragmentComponent does for its other presenters.
 */
package com.fennenex.di.di2.basemodules;

import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenter;
import com.fennenex.core.reputation.presenter.ThirdReputationScreenPresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterModule_ProvideThirdReputationScreenPresenterFactory implements Factory<ThirdReputationScreenPresenter> {
  private final PresenterModule module;

  private final Provider<ThirdReputationScreenPresenterImpl> presenterProvider;

  public PresenterModule_ProvideThirdReputationScreenPresenterFactory(PresenterModule module,
      Provider<ThirdReputationScreenPresenterImpl> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ThirdReputationScreenPresenter get() {
    return provideThirdReputationScreenPresenter(module, presenterProvider.get());
  }

  public static PresenterModule_ProvideThirdReputationScreenPresenterFactory create(
      PresenterModule module,
      Provider<ThirdReputationScreenPresenterImpl> presenterProvider) {
    return new PresenterModule_ProvideThirdReputationScreenPresenterFactory(module, presenterProvider);
  }

  public static ThirdReputationScreenPresenter provideThirdReputationScreenPresenter(
      PresenterModule instance, ThirdReputationScreenPresenterImpl presenter) {
    // Throws NullPointerException if the module method returns null, so a null fails here rather
    // than being stored in an injected field.
    return Preconditions.checkNotNullFromProvides(instance.provideThirdReputationScreenPresenter(presenter));
  }
}
