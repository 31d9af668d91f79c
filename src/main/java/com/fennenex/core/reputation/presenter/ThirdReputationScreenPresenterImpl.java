package com.fennenex.core.reputation.presenter;

import com.fennenex.presenter.BasePresenterImpl;

import javax.inject.Inject;

/**
 * Presenter of the third reputation screen. For now the screen has no content to drive.
 */
public class ThirdReputationScreenPresenterImpl extends BasePresenterImpl implements ThirdReputationScreenPresenter {

    @Inject
    ThirdReputationScreenPresenterImpl() {
    }

    @Override
    public void initialize() {
    }
}
