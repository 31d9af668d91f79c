package com.fennenex.core.reputation.presenter;

import com.fennenex.core.reputation.view.ThirdReputationScreenView;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;

import javax.inject.Inject;

/**
 * Presenter of the third reputation screen: tells that last year's rewards are now the user's and
 * closes the screen when the user goes on playing.
 */
public class ThirdReputationScreenPresenterImpl extends BasePresenterImpl implements ThirdReputationScreenPresenter {
    private ThirdReputationScreenView thirdReputationScreenView;

    @Inject
    ThirdReputationScreenPresenterImpl() {
    }

    @Override
    public void initialize() {
        thirdReputationScreenView = (ThirdReputationScreenView) view;
        thirdReputationScreenView.setRewardsText(Lang.get("reputacion", "ya_recompensas"));
        thirdReputationScreenView.setPlayText(Lang.get("animacion", "jugar"));
    }

    @Override
    public void onPlayButtonClick() {
        thirdReputationScreenView.closeReputationScreen();
    }
}
