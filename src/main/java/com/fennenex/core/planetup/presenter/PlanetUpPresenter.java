package com.fennenex.core.planetup.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the planet level-up screen.
 */
public interface PlanetUpPresenter extends BasePresenter {
    void onContinueButtonClick();
}
