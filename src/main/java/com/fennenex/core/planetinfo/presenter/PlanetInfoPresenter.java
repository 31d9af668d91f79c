package com.fennenex.core.planetinfo.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the planet information screen.
 */
public interface PlanetInfoPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onWorldCupPlanetClick();
}
