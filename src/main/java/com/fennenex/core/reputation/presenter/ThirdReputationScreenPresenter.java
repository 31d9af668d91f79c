package com.fennenex.core.reputation.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the third reputation screen.
 */
public interface ThirdReputationScreenPresenter extends BasePresenter {
    void onPlayButtonClick();
}
