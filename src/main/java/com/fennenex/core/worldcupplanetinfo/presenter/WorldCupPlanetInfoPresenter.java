package com.fennenex.core.worldcupplanetinfo.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the world cup planet info screen.
 */
public interface WorldCupPlanetInfoPresenter extends BasePresenter {
    void onBackButtonClick();

    void onCloseButtonClick();
}
