/*
 * Builds LeagueSelectorPresenterImpl for Dagger injection. get() asks the held Provider for a
 * SelectTeam each time and passes it to newInstance, so every call returns a new presenter.
 */
package com.fennenex.core.leagueselector.presenter;

import com.fennenex.core.login.login.interactor.SelectTeam;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LeagueSelectorPresenterImpl_Factory implements Factory<LeagueSelectorPresenterImpl> {
  private final Provider<SelectTeam> selectTeamInteractorProvider;

  public LeagueSelectorPresenterImpl_Factory(
      Provider<SelectTeam> selectTeamInteractorProvider) {
    this.selectTeamInteractorProvider = selectTeamInteractorProvider;
  }

  @Override
  public LeagueSelectorPresenterImpl get() {
    return newInstance(selectTeamInteractorProvider.get());
  }

  /**
   * Wraps the given provider; no interactor is requested until get() is called.
   */
  public static LeagueSelectorPresenterImpl_Factory create(
      Provider<SelectTeam> selectTeamInteractorProvider) {
    return new LeagueSelectorPresenterImpl_Factory(selectTeamInteractorProvider);
  }

  public static LeagueSelectorPresenterImpl newInstance(SelectTeam selectTeamInteractor) {
    return new LeagueSelectorPresenterImpl(selectTeamInteractor);
  }
}
