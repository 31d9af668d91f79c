package com.fennenex.core.league.tacticsdetails.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of a match's tactic details: scene A (the verdict), then scene B (the rival's scores).
 */
public interface TacticDetailsPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onTimeToTransition();

    void onSceneAAnimationEnd();
}
